/*
 * Immutable value holding a library name and a version, both required to be non-null by the
 * constructor. Equality accepts any LibraryVersion with an equal name and version, not only this
 * class.
 */
package app.version;

final class AutoLibraryVersion extends LibraryVersion {
    private final String libraryName;
    private final String version;

    AutoLibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LibraryVersion)) {
            return false;
        } else {
            LibraryVersion that = (LibraryVersion)o;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        }
    }

    @Override
    public int hashCode() {
        // The name hash is XORed with 1000003, multiplied by 1000003 and then XORed with the
        // version hash, so swapping name and version usually changes the result.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
