/*
 * Declares a byte source that is both an okio Source and a java.nio ReadableByteChannel. It reads
 * single bytes, fixed-width integers, byte arrays, byte strings and charset-decoded text, checks
 * how much input is available, and matches input against an Options set.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer A();

    boolean exhausted();

    void require(long byteCount);

    boolean request(long byteCount);

    byte readByte();

    short readShort() throws EOFException;

    short readShortLe() throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    long U() throws EOFException;

    /**
     * Declared to throw EOFException, so callers must handle input that ends before the whole
     * array is filled.
     */
    void readFully(byte[] sink) throws EOFException;

    ByteString readByteString();

    ByteString readByteString(long byteCount);

    byte[] readByteArray();

    byte[] readByteArray(long byteCount);

    long readAll(Sink sink);

    String R();

    String Z(long byteCount);

    String readString(Charset charset);

    String m(long limit);

    int p0();

    long e0() throws EOFException;

    long w0() throws EOFException;

    void skip(long byteCount) throws EOFException;

    long g(ByteString bytes);

    long j(ByteString targetBytes);

    boolean rangeEquals(long offset, ByteString bytes);

    InputStream inputStream();

    /**
     * Returns another BufferedSource, so a peeked view can be read with the same methods as this
     * one.
     */
    BufferedSource peek();

    Buffer z();

    int select(Options options);

    void i(Buffer sink, long byteCount) throws EOFException;
}
