/*
 * Holds ResourceEncoder entries in an ordered list, where prepend puts an entry ahead of all
 * existing ones and append puts it behind them. get returns the first entry whose class is the
 * requested class or a supertype of it, or null if none is. All three public methods synchronize
 * on the registry.
 */
package app.registry;

import load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {
    private final List<Entry<?>> encoders = new ArrayList<>();

    private static final class Entry<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        Entry(Class<T> dataClass, ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(Class<?> dataClass) {
            // The unchecked cast changes nothing at runtime; the test is still assignability from
            // the passed class.
            @SuppressWarnings("unchecked")
            Class<T> entryDataClass = (Class<T>) dataClass;
            return this.dataClass.isAssignableFrom(entryDataClass);
        }
    }

    public synchronized <T> void append(Class<T> dataClass, ResourceEncoder<T> encoder) {
        encoders.add(new Entry<>(dataClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ResourceEncoder<T> get(Class<T> dataClass) {
        int size = encoders.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = encoders.get(i);
            if (entry.handles(dataClass)) {
                return (ResourceEncoder<T>) entry.encoder;
            }
        }

        return null;
    }

    public synchronized <T> void prepend(Class<T> dataClass, ResourceEncoder<T> encoder) {
        encoders.add(0, new Entry<>(dataClass, encoder));
    }
}
