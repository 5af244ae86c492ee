package filtercallback;

/**
 * Told once a filter, adjust or vignette has been applied to the shown picture.
 */
public interface FilterCallback {
    void onFinish();
}
