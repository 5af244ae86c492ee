/*
 * Groups ModelLoader entries into buckets named by a string, with keys holding the bucket order
 * and bucketsByKey holding the entries. append and prepend add to a bucket's end or front, and
 * reorder moves named buckets first. Both queries walk buckets in key order and entries in bucket
 * order, so these order changes decide which loader or class comes first in the results. Every
 * public method synchronizes on the registry.
 */
package app.registry;

import load.ModelLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {

  private final List<String> keys = new ArrayList<>();
  private final Map<String, List<Entry<?, ?>>> bucketsByKey = new HashMap<>();

  /**
   * Creates the bucket and its key on first use; a new name goes to the end of the key order.
   */
  private synchronized List<Entry<?, ?>> bucketFor(String modelClassName) {
    if (!keys.contains(modelClassName)) {
      keys.add(modelClassName);
    }
    List<Entry<?, ?>> bucket = bucketsByKey.get(modelClassName);
    if (bucket == null) {
      bucket = new ArrayList<>();
      bucketsByKey.put(modelClassName, bucket);
    }
    return bucket;
  }

  public synchronized <Model, Data> void append(
          String modelClassName,
          ModelLoader<Model, Data> factory,
          Class<Model> modelClass,
          Class<Data> dataClass) {
    bucketFor(modelClassName).add(new Entry<>(modelClass, dataClass, factory));
  }

  public synchronized <Model, Data> List<ModelLoader<Model, Data>> getAll(
          Class<Model> modelClass, Class<Data> dataClass) {
    List<ModelLoader<Model, Data>> result = new ArrayList<>();
    for (String modelClassName : keys) {
      List<Entry<?, ?>> bucket = bucketsByKey.get(modelClassName);
      if (bucket == null) {
        continue;
      }
      for (Entry<?, ?> entry : bucket) {
        if (entry.matches(modelClass, dataClass)) {
          result.add((ModelLoader<Model, Data>) entry.decoder);
        }
      }
    }

    return result;
  }

  public synchronized <Model, Data> List<Class<Data>> getUnique(Class<Model> modelClass, Class<Data> dataClass) {
    List<Class<Data>> result = new ArrayList<>();
    for (String modelClassName : keys) {
      List<Entry<?, ?>> bucket = bucketsByKey.get(modelClassName);
      if (bucket == null) {
        continue;
      }
      for (Entry<?, ?> entry : bucket) {
        // Duplicates are dropped by class equality, which keeps each data class at its first
        // position in key and bucket order.
        if (entry.matches(modelClass, dataClass) && !result.contains((Class<Data>) entry.resourceClass)) {
          result.add((Class<Data>) entry.resourceClass);
        }
      }
    }

    return result;
  }

  public synchronized <Model, Data> void prepend(
          String modelClassName,
          ModelLoader<Model, Data> factory,
          Class<Model> modelClass,
          Class<Data> dataClass) {
    bucketFor(modelClassName).add(0, new Entry<>(modelClass, dataClass, factory));
  }

  /**
   * Puts the given bucket names first, in the given order, followed by the previous bucket names
   * that are not in the given list.
   */
  public synchronized void reorder(List<String> modelClassNamesInOrder) {
    // Record any pre-existing items that were not present in the order list and preserve their
    // ordering in the list.
    List<String> previousKeys = new ArrayList<>(keys);
    // Names in the given list are added even if they have no bucket yet, and queries skip them
    // because no bucket is found. A name repeated in the list appears twice in keys, so getAll
    // then returns that bucket's loaders twice.
    keys.clear();
    for (String modelClassName : modelClassNamesInOrder) {
      keys.add(modelClassName);
    }
    for (String modelClassName : previousKeys) {
      if (!modelClassNamesInOrder.contains(modelClassName)) {
        keys.add(modelClassName);
      }
    }
  }

  private static class Entry<Model, Data> {
    private final Class<Model> dataClass;
    final Class<Data> resourceClass;
    final ModelLoader<Model, Data> decoder;

    @SuppressWarnings("unchecked")
    public Entry(Class<Model> dataClass, Class<Data> resourceClass,
                 ModelLoader<Model, Data> decoder) {
      this.dataClass = dataClass;
      this.resourceClass = (Class<Data>) resourceClass;
      this.decoder = decoder;
    }

    /**
     * The model side widens one way and the data side the other: an entry for (Object,
     * InputStream) matches a query for (String, InputStream) or (String, Object), but not (String,
     * FileInputStream).
     */
    public boolean matches(Class<?> modelClass, Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(modelClass) && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
