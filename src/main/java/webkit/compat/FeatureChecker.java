package webkit.compat;

import webkit.internal.WebViewFeatureInternal;

/**
 * Helper for checking runtime support status for webkit specific features.
 */
public abstract class FeatureChecker {

    /**
     * Check whether a feature is supported.
     *
     * @param feature The feature to check support for.
     * @return true if the feature is supported.
     */
    public static boolean isFeatureSupported(String feature) {
        // Reports support as a boolean, whereas the WebViewCompat helpers throw when a feature is
        // unsupported.
        return WebViewFeatureInternal.isSupported(feature);
    }

}
