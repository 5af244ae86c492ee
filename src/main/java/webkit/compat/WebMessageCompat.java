/*
 * Holds one web message payload, either a String or a byte array, together with its ports. It
 * records which kind of payload it holds, so that reading the other kind fails.
 */
package webkit.compat;

import java.util.Objects;

/**
 * Wraps the data and the message ports of a web message.
 */
public class WebMessageCompat {

    public WebMessageCompat(String data, WebMessagePortCompat[] ports) {
        mStringData = data;
        mArrayBufferData = null;
        mPorts = ports;
        mDataType = TYPE_STRING;
    }

    /**
     * Unlike the String form, a null byte array is rejected with a NullPointerException.
     */
    public WebMessageCompat(byte[] data, WebMessagePortCompat[] ports) {
        mArrayBufferData = Objects.requireNonNull(data);
        mStringData = null;
        mPorts = ports;
        mDataType = TYPE_ARRAY_BUFFER;
    }

    public String getStringData() {
        checkDataType(TYPE_STRING);
        return mStringData;
    }

    /**
     * Returns the message ports sent with this message.
     */
    public WebMessagePortCompat[] getPorts() {
        // Returns the same array the constructor received, which may be null.
        return mPorts;
    }

    /**
     * Example: on a message built from bytes, getStringData throws with the text "ArrayBuffer
     * expected, but got String".
     */
    private void checkDataType(int expectedDataType) {
        if (expectedDataType != mDataType) throw new IllegalStateException(
                "Wrong data accessor type detected. " + typeName(mDataType) + " expected, but got "
                        + typeName(expectedDataType)
        );
    }

    private String typeName(int dataType) {
        switch (dataType) {
            case TYPE_STRING:
                return "String";
            case TYPE_ARRAY_BUFFER:
                return "ArrayBuffer";
            default:
                return "Unknown";
        }
    }

    private static final int TYPE_STRING = 0;
    private static final int TYPE_ARRAY_BUFFER = 1;

    private final byte[] mArrayBufferData;
    private final int mDataType;
    private final WebMessagePortCompat[] mPorts;
    private final String mStringData;
}
