/*
 * Declares a byte sink that is both an okio Sink and a java.nio WritableByteChannel. Its write
 * methods take byte strings, byte arrays, UTF-8 text and fixed-width integers, and each returns a
 * BufferedSink so calls can be chained.
 */
package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer A();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeUtf8(String string, int beginIndex, int endIndex);

    BufferedSink writeByte(int b);

    BufferedSink writeShort(int s);

    BufferedSink writeInt(int i);

    BufferedSink X(long v);

    BufferedSink l0(long v);

    BufferedSink E();

    BufferedSink H();

    OutputStream outputStream();

    @Override
    void flush() throws IOException;

    Buffer z();
}
