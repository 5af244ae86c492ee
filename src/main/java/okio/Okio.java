/*
 * Gathers static factories that turn files, output and input streams and sockets into okio Sink
 * and Source objects, or wrap them in buffered views. Each method only forwards its arguments to
 * w_2 or x_2 and returns that result unchanged. No state is kept here, so the methods can be
 * called in any order.
 */
package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Essential APIs for working with Okio.
 */
public abstract class Okio {

    public static final Sink a(File file) throws FileNotFoundException {
        return w_2.b(file);
    }

    public static final Sink blackhole() {
        return x_2.a();
    }

    public static final BufferedSink buffer(Sink sink) {
        return x_2.b(sink);
    }

    public static final BufferedSource buffer(Source source) {
        return x_2.c(source);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return w_2.c(assertionError);
    }

    public static final Sink f(File file, boolean append) throws FileNotFoundException {
        return w_2.d(file, append);
    }

    public static final Sink sink(OutputStream outputStream) {
        return w_2.e(outputStream);
    }

    /**
     * Unlike the stream overload, the socket overload declares IOException, so callers must handle
     * it.
     */
    public static final Sink sink(Socket socket) throws IOException {
        return w_2.f(socket);
    }

    /**
     * The int and Object arguments are handed to w_2 untouched, and unlike every other factory
     * here this method is not final.
     */
    public static Sink i(File file, boolean append, int i, Object obj) throws FileNotFoundException {
        return w_2.g(file, append, i, obj);
    }

    public static final Source j(File file) {
        return w_2.h(file);
    }

    public static final Source source(InputStream inputStream) {
        return w_2.i(inputStream);
    }

    public static final Source source(Socket socket) throws IOException {
        return w_2.j(socket);
    }
}
