/*
 * Adapts java.net.URL models onto another n_2: each URL is wrapped in a new h_2 and passed, with
 * size and options unchanged, to the delegate's a method. Factory gets that delegate from
 * multiFactory.d with h_2.class and InputStream.class.
 */
package app.loader;

import java.io.InputStream;
import java.net.URL;

import o4.h_2;
import o4.n_2;
import o4.o_2;
import o4.r_2;

/**
 * Loads {@link java.io.InputStream InputStreams} from {@link java.net.URL URLs}.
 */
public class UrlToGlideUrlLoader implements n_2 {
    private final n_2 delegate;

    public UrlToGlideUrlLoader(n_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public n_2.a_2 a(Object url, int width, int height, j4.e_2 options) {
        return buildLoadData((URL) url, width, height, options);
    }

    @Override
    public boolean b(Object url) {
        return handlesUrl((URL) url);
    }

    public n_2.a_2 buildLoadData(URL url, int width, int height, j4.e_2 options) {
        // The delegate's result, null included, is returned as is.
        return delegate.a(new h_2(url), width, height, options);
    }

    public boolean handlesUrl(URL url) {
        // Every URL is accepted; the delegate's b is not consulted.
        return true;
    }

    /**
     * Factory for {@link app.loader.UrlToGlideUrlLoader}s.
     */
    public static class Factory implements o_2 {
        @Override
        public n_2 d(r_2 multiFactory) {
            return new UrlToGlideUrlLoader( multiFactory.d(h_2.class, InputStream.class));
        }
    }
}
