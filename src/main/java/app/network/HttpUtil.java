/*
 * Posts form-encoded data asynchronously with OkHttp and reports the outcome through a
 * ResponseListener. postForm turns the map into a form body, builds a client with 15-second
 * connect, read and write timeouts, and enqueues the call. ResponseCallback then either hands the
 * listener the body text or routes the error to onFailure. buildClient adds an interceptor that
 * rewraps each response body in ProgressResponseBody only when given non-null options, and
 * postForm always passes null.
 */
package app.network;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public abstract class HttpUtil {

    public static void postForm(String url, Map params, ResponseListener listener) {

        // Always null, so the client built below gets no interceptor and response bodies pass
        // through unwrapped.
        RequestOptions options = null;

        Request request = new Request.Builder()
                .url(url)
                .post(buildFormBody(params))
                .build();
        // A new client is built for each post, so posts share no connection pool or dispatcher.
        OkHttpClient client = buildClient(options);
        Call call = client.newCall(request);

        // enqueue returns at once; the callback runs later on a thread owned by OkHttp, not on the
        // caller's thread.
        call.enqueue(new ResponseCallback(request, listener));
    }

    /**
     * Every key and value is cast to String, so a map holding other types throws
     * ClassCastException here, before any request is sent; an empty map yields an empty form body.
     */
    private static RequestBody buildFormBody(Map params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry param : (Set<Map.Entry>) params.entrySet()) {
            builder.add((String) param.getKey(), (String) param.getValue());
        }
        return builder.build();
    }

    public static OkHttpClient buildClient(RequestOptions options) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS);
        if (options != null) {
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().body(
                            new ProgressResponseBody(originalResponse.body(), null)
                    ).build();
                }
            });
        }
        return builder.build();
    }

    //自定义一个ResponseBody
    private static class ProgressResponseBody extends ResponseBody {

        private ResponseBody delegate;
        private BufferedSource cachedSource;

        ProgressResponseBody(ResponseBody delegate, RequestOptions options) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one buffered stream instead
            // of wrapping the delegate again each time.
            if (cachedSource == null) {
                cachedSource = Okio.buffer(source(delegate.source()));
            }
            return cachedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {

                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A -1 end-of-stream result adds nothing, which keeps the running total equal
                    // to the bytes actually read.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    contentLength();
                    // no progress listener is kept, so reporting progress fails here
                    throw new NullPointerException();
                }
            };
        }
    }

    public interface RequestOptions {
    }

    private static class ResponseCallback implements Callback {

        private Request request;
        ResponseListener listener;

        ResponseCallback(Request request, ResponseListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (listener != null) {
                listener.onFailure(request, e);
            }
        }

        /**
         * Any exception while reading the body, or one thrown by listener.onResponse itself, goes
         * to onFailure. It is reported with the final request taken from the response, which can
         * differ from the original after redirects.
         */
        @Override
        public void onResponse(Call call, Response response) {
            if (listener != null) {
                try {
                    listener.onResponse(response.body().string());
                } catch (Exception e) {
                    listener.onFailure(response.request(), e);
                }
            }
        }


    }


    public interface ResponseListener {
        void onResponse(String data);

        void onFailure(Request request, Exception exception);
    }

}
