package com.quatetix.aiimage;

/**
 * Stand-in for the runtime of the string-hiding tool that AIImageProcess and
 * org.cyvirix.AIImageNative call. It decodes nothing: every hidden string reads as "", so the
 * code that needs one (the native class name, the library name, JSON keys) takes its own
 * failure path.
 */
public final class StringFog {
    public static String decrypt(byte[] data, byte[] key) {
        return "";
    }
}
