package webkit.compat;

import android.webkit.WebMessagePort;

/**
 * Wraps a platform web message port.
 */
public abstract class WebMessagePortCompat {

    public static abstract class Callback2 {
    }

    /**
     * Subclasses supply the underlying platform port.
     */
    public abstract WebMessagePort getWebMessagePort();

}
