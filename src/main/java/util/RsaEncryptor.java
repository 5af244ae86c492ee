/*
 * Encrypts UTF-8 text with an RSA public key passed as Base64 and returns Base64 ciphertext. Every
 * failure reaches the caller as one of the declared checked exceptions.
 */
package util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaEncryptor {

    public static String encrypt(String content,
                                 String pubKey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // The decoded bytes must be an X.509 public key encoding, or generatePublic fails.
        byte[] pubDecoded = Base64.decode(pubKey, Base64.DEFAULT);

        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) kf
                .generatePublic(new X509EncodedKeySpec(pubDecoded));

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding allows at most the key size in bytes minus 11, for example 245 bytes
        // for a 2048-bit key; longer content fails here.
        byte[] encryptbyte = cipher.doFinal(content.getBytes("UTF-8"));

        // With Base64.DEFAULT, long output is wrapped with line breaks.
        String encryptStr = Base64.encodeToString(encryptbyte, Base64.DEFAULT);
        return encryptStr;
    }

}
