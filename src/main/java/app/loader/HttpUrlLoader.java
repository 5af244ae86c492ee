/*
 * Implements n_2 for h_2 models: a and b cast the Object to h_2 and forward it to buildLoadData
 * and handlesUrl. buildLoadData calls modelCache.a with the model; if that returns null, it stores
 * the model with modelCache.b and keeps it. It then pairs the chosen h_2 with a j_2 made from it
 * and the timeout option value. Factory gives every loader it creates the same m_2, built with
 * 500L.
 */
package app.loader;

import com.bumptech.glide.load.data.j_2;

import o4.h_2;
import o4.m_2;
import o4.n_2;
import o4.o_2;
import o4.r_2;

public class HttpUrlLoader implements n_2 {
    public static final j4.d_2 timeout = j4.d_2.f("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    private final m_2 modelCache;

    public HttpUrlLoader(m_2 modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public n_2.a_2 a(Object model, int width, int height, j4.e_2 options) {
        return buildLoadData((h_2) model, width, height, options);
    }

    @Override
    public boolean b(Object model) {
        return handlesUrl((h_2) model);
    }

    public n_2.a_2 buildLoadData(h_2 model, int width, int height, j4.e_2 options) {
        // Reuse an equal cached URL instance, or cache this one.
        h_2 url = model;
        if (modelCache != null) {
            url = (h_2) modelCache.a(model, 0, 0);
            if (url == null) {
                modelCache.b(model, 0, 0, model);
                url = model;
            }
        }
        // The option value is cast to Integer and unboxed, so it must be present as an Integer.
        int timeoutValue = (Integer) options.a(timeout);
        return new n_2.a_2(url, new j_2(url, timeoutValue));
    }

    public boolean handlesUrl(h_2 model) {
        return true;
    }

    /**
     * Factory for {@link app.loader.HttpUrlLoader}s.
     */
    public static class Factory implements o_2 {
        private final m_2 cache = new m_2(500L);

        @Override
        public n_2 d(r_2 multiFactory) {
            return new HttpUrlLoader(cache);
        }
    }
}
