/*
 * Decrypts hex text with AES in ECB mode with PKCS5 padding. The hex becomes bytes, which are
 * decrypted with the key string's bytes, and the result is read back as a String in the platform
 * charset.
 */
package app.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {

    public static String decryptHex(String input, String key) {
        byte[] encryptBytes = hexToBytes(input);
        byte[] decryptedBytes = decrypt(encryptBytes, key);
        return new String(decryptedBytes);
    }

    private static byte[] decrypt(byte[] encryptBytes, String key) {
        try {
            // AES accepts only 16, 24 or 32 key bytes, so the key string must encode to one of
            // these lengths.
            byte[] raw = getKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(encryptBytes);
        } catch (Exception e) {
            // Any failure, such as a bad key length or bad padding, is printed and null is
            // returned.
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] getKeyBytes(String key) {
        byte[] rtnBytes;
        if (key != null) {
            rtnBytes = key.getBytes();
        } else {
            rtnBytes = new byte[24];
        }
        return rtnBytes;
    }

    public static byte[] hexToBytes(String hexStr) {
        if (hexStr.length() < 1) return null;
        // Each byte takes two hex digits, so an odd-length input drops its last character; for
        // example, "1F" gives 1*16+15 = 31.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }
}
