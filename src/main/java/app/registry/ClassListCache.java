/*
 * Caches lists of classes keyed by a model, resource and transcode class triple; get and put both
 * lock the cache object itself, so concurrent callers see consistent contents.
 */
package app.registry;

import util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassListCache {
  private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
  private final androidx.collection.a_2<MultiClassKey, List<Class<?>>> cache = new androidx.collection.a_2<>();

  public List<Class<?>> get(Class<?> modelClass,
                            Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) hands the pooled key to one caller at a time, and a concurrent caller finds
    // null and allocates its own key.
    MultiClassKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(modelClass, resourceClass, transcodeClass);
    } else {
      key.set(modelClass, resourceClass, transcodeClass);
    }
    List<Class<?>> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    reusableKey.set(key);
    return result;
  }

  public void put(
          Class<?> modelClass,
          Class<?> resourceClass,
          Class<?> transcodeClass,
          List<Class<?>> classes) {
    synchronized (cache) {
      // A fresh key is stored because the pooled key is mutated by every get.
      cache.put(
              new MultiClassKey(modelClass, resourceClass, transcodeClass), classes);
    }
  }
}
