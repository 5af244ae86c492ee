package filtercallback;

/**
 * Told when an editor has finished applying a filter, adjustment or effect to its picture.
 */
public interface FilterCallback {
    void onFinish();
}
