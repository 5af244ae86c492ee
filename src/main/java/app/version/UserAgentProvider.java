/*
 * Produces a user-agent string of space-separated name/version pairs. Pairs from the injected
 * LibraryVersion set are formatted once at construction, and those from VersionsProvider are
 * formatted and appended on each getUserAgent call.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

import components.Component;
import components.Dependency;

public class UserAgentProvider implements VersionProvider {
    private final String baseUserAgent;
    private final VersionsProvider versionsProvider;

    UserAgentProvider(Set<LibraryVersion> glideVersion, VersionsProvider versionsProvider) {
        this.baseUserAgent = formatLibraries(glideVersion);
        this.versionsProvider = versionsProvider;
    }

    public static Component component() {
        return Component.builder(VersionProvider.class).add(Dependency.setOf(LibraryVersion.class)).factory((container) -> {
            return new UserAgentProvider(container.setOf(LibraryVersion.class), VersionsProvider.create());
        }).build();
    }

    private static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder libraryStrings = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();

        while(iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion)iterator.next();
            libraryStrings.append(libraryVersion.getLibraryName());
            libraryStrings.append('/');
            libraryStrings.append(libraryVersion.getVersion());
            if (iterator.hasNext()) {
                libraryStrings.append(' ');
            }
        }

        return libraryStrings.toString();
    }

    @Override
    public String getUserAgent() {
        // The joining space is added only when there are further pairs, so the result never ends
        // in a trailing space.
        if (this.versionsProvider.component().isEmpty()) {
            return this.baseUserAgent;
        } else {
            return this.baseUserAgent + " " + formatLibraries(this.versionsProvider.component());
        }
    }
}
