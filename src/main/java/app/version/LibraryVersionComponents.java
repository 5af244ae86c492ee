/*
 * Wraps library name and version pairs as Component entries contributed to the LibraryVersion set
 * that UserAgentProvider reads.
 */
package app.version;

import android.content.Context;

import components.Component;
import components.Dependency;

public abstract class LibraryVersionComponents {
    public static Component forLibrary(String libraryName, String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    public static Component forLibraryWithContext(final String libraryName, final ContextVersionSupplier contextSupplier) {
        // The version is computed when the factory runs, from the Context the container supplies,
        // so this component declares Context as a required dependency.
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory((container) -> {
            Context context = (Context)container.get(Context.class);
            String version = contextSupplier.extractVersion(context);
            return LibraryVersion.create(libraryName, version);
        }).build();
    }

    public interface ContextVersionSupplier {
        String extractVersion(Object context);
    }
}
