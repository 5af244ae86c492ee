/*
 * Encrypts a UTF-8 string with an RSA public key supplied as Base64 text and returns the
 * ciphertext as Base64 text. Key decoding, cipher setup and encryption all happen in one call, and
 * any failure reaches the caller as one of the declared checked exceptions.
 */
package sticker;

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

/**
 * RSA 加密工具
 *
 */
public abstract class RsaCipherHelper {
    /**
     * 加密
     *
     * @param content 加密的数据
     * @param pubKey  加密的公钥
     */
    public static String encryptRsa(String content,
                                    String pubKey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // pubKey must be the Base64 form of an X.509 public key encoding; any other data fails in
        // generatePublic.
        byte[] pubDecoded = Base64.decode(pubKey, Base64.DEFAULT);

        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) kf
                .generatePublic(new X509EncodedKeySpec(pubDecoded));

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11, for example 245
        // bytes for a 2048-bit key, so longer content fails here.
        byte[] encryptbyte = cipher.doFinal(content.getBytes("UTF-8"));

        // Base64.DEFAULT inserts line breaks into long output, so the returned text contains
        // newlines.
        String encryptStr = Base64.encodeToString(encryptbyte, Base64.DEFAULT);
        return encryptStr;
    }
}
