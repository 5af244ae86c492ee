/*
 * Static entry points that call into the WebView provider through the support library boundary.
 * Every method except getWebViewPackageInfo first checks that the installed WebView supports the
 * needed feature; if it does not, the method throws the exception returned by
 * getUnsupportedOperationException. Calls on a WebView go through getProviderAdapter, which wraps
 * a provider from the shared factory, while global queries use the factory's statics.
 */
package webkit.compat;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;

import webkit.internal.WebViewFeatureInternal;
import webkit.internal.WebViewGlue;
import webkit.internal.WebViewPackageHelper;
import webkit.internal.WebViewProviderAdapter;
import webkit.internal.WebViewProviderFactory;

/**
 * Static helpers for WebView features reached through the support library boundary.
 */
public abstract class WebViewCompat {

    /**
     * Listener for messages posted from JavaScript running in the WebView.
     */
    public static interface PostMessageListener {

        /**
         * Receives the message, its source origin, whether it came from the main frame, and a
         * JsReplyProxy, and may throw JSONException.
         */
        void onPostMessage(WebView webView, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JsReplyProxy replyProxy) throws JSONException;

    }

    private static final Uri ANY_ORIGIN_URI = Uri.parse("*");
    private static final Uri EMPTY_URI = Uri.parse("");

    public static interface FeatureFlags {

    }

    /**
     * Adds a web message listener to the WebView.
     */
    public static ListenerHandle addWebMessageListener(
            WebView webview, String jsObjectName,
            Set<String> allowedOriginRules) {
        // allowedOriginRules must be non-null, because it is turned into a String array for the
        // provider.
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        return getProviderAdapter(webview).addWebMessageListener(
                jsObjectName, allowedOriginRules.toArray(new String[0]));
    }

    /**
     * Adds a post message listener to the WebView.
     */
    public static void addPostMessageListener(WebView webview, String jsObjectName,
                                              final Set<String> allowedOriginRules, PostMessageListener listener) {
        if (!WebViewFeatureInternal.POST_MESSAGE_LISTENER.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();
        // Gated on POST_MESSAGE_LISTENER instead of WEB_MESSAGE_LISTENER, and the listener is
        // passed to the provider as given.
        getProviderAdapter(webview).addPostMessageListener(jsObjectName, allowedOriginRules.toArray(new String[0]),
                listener);
    }


    private static WebViewProviderBoundaryInterface createWebViewProvider(WebView webView) {
        return getFactory().createWebView(webView);
    }

    private static WebViewProviderFactory getFactory() {
        return WebViewGlue.getFactory();
    }

    /**
     * A new provider and adapter are made on every call; nothing is cached per WebView.
     */
    private static WebViewProviderAdapter getProviderAdapter(WebView webView) {
        return new WebViewProviderAdapter(createWebViewProvider(webView));
    }

    public static PackageInfo getWebViewPackageInfo() {
        return WebViewPackageHelper.getCurrentWebViewPackage();
    }

    /**
     * Returns the variations header of this WebView.
     */
    public static String getVariationsHeader2() {
        // Read from the factory's statics, not from a particular WebView.
        if (!WebViewFeatureInternal.VARIATIONS_HEADER.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();
        return getFactory().getStatics().getVariationsHeader();
    }

    /**
     * Indicates whether multiprocess is enabled for this WebView.
     */
    public static boolean isMultiProcessEnabled2() {
        if (!WebViewFeatureInternal.MULTI_PROCESS.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();
        return getFactory().getStatics().isMultiProcessEnabled();
    }

    /**
     * Removes a previously added listener.
     */
    public static void removeWebMessageListener(WebView webview,
                                                String jsObjectName) {
        // Allowed when either listener feature is supported, so listeners added by either add
        // method can be removed by name.
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView() && !WebViewFeatureInternal.POST_MESSAGE_LISTENER.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();
        getProviderAdapter(webview).removeWebMessageListener(jsObjectName);
    }

    /**
     * Sets a WebView specific flag.
     */
    public static void setWebViewFlag(WebView webview, boolean enabled) {
        // The enabled value is handed straight to this WebView's provider.
        if (!WebViewFeatureInternal.WEB_VIEW_FLAG.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();
        getProviderAdapter(webview).setWebViewFlag(enabled);
    }

}
