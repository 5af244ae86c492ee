/*
 * Keeps encoders in registration order and returns the first whose registered class is the
 * requested class or a supertype of it, so earlier registrations win when several match; both
 * methods synchronize on the registry.
 */
package app.registry;

import load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

  private final List<Entry<?>> entries = new ArrayList<>();

  public synchronized <T> void register(Class<T> dataClass, Encoder<T> encoder) {
    entries.add(new Entry<>(dataClass, encoder));
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> Encoder<T> findEncoder(Class<T> dataClass) {
    for (Entry<?> entry : entries) {
      if (entry.handles(dataClass)) {
        return (Encoder<T>) entry.encoder;
      }
    }
    // Null means no registered class is assignable from the requested one.
    return null;
  }

  private static final class Entry<T> {
    private final Class<T> dataClass;
    final Encoder<T> encoder;

    Entry(Class<T> dataClass, Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
