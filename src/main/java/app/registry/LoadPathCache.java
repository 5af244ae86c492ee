/*
 * Caches q_2 values keyed by a data, resource and transcode class triple, and tells three outcomes
 * apart: a null from get means the triple was never stored, EMPTY_PATH means it was stored with no
 * path, and anything else is the stored value. Callers check the second case with isEmptyPath
 * after get. Lookups borrow a pooled key, while stores always allocate a new one.
 */
package app.registry;

import util.MultiClassKey;

import com.bumptech.glide.load.engine.g_2;
import com.bumptech.glide.load.engine.q_2;

import transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
  /**
   * Stored for class combinations that have no load path.
   */
  private static final q_2 EMPTY_PATH =
          new q_2(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.singletonList(
                          new g_2<>(Object.class, Object.class, Object.class, Collections.emptyList(),
                                  new UnitTranscoder<>(), null)),
                  null);
  private final androidx.collection.a_2<MultiClassKey, q_2<?, ?, ?>> cache = new androidx.collection.a_2<>();
  // Used to avoid allocating keys to query the cache.
  private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

  private MultiClassKey takeKey(
          Class<?> dataClass,
          Class<?> resourceClass,
          Class<?> transcodeClass) {
    // Taking the key with getAndSet(null) keeps two threads from mutating one key at once; the
    // thread that finds null allocates a new key.
    MultiClassKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> q_2<Data, TResource, Transcode> get(
          Class<Data> dataClass,
          Class<TResource> resourceClass,
          Class<Transcode> transcodeClass) {
    q_2<Data, TResource, Transcode> result;
    MultiClassKey key = takeKey(dataClass, resourceClass, transcodeClass);
    synchronized (cache) {
      result = (q_2<Data, TResource, Transcode>) cache.get(key);
    }
    // Returning the key after the locked lookup lets the next get reuse it; if another thread
    // returned a key meanwhile, one of the two is simply overwritten.
    reusableKey.set(key);
    return result;
  }

  @SuppressWarnings("unchecked")
  public boolean isEmptyPath(q_2<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }

  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> void put(
          Class<Data> dataClass,
          Class<TResource> resourceClass,
          Class<Transcode> transcodeClass,
          q_2<Data, TResource, Transcode> path) {
    synchronized (cache) {
      // A missing path is stored as the empty path.
      cache.put(
              new MultiClassKey(dataClass, resourceClass, transcodeClass),
              path != null ? path : EMPTY_PATH);
    }
  }
}
