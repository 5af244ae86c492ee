package app.version;

import runtime.RuntimeVersion;

public abstract class VersionInfo {
    // Returns null when the version class is not available at runtime.
    public static String getVersion() {
        // Only a missing class is caught; other errors still propagate.
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
