/*
 * Encrypts UTF-8 text with a Base64 X.509 RSA public key and decrypts Base64 ciphertext with a
 * Base64 PKCS#8 private key, both as one PKCS#1 v1.5 block.
 */
package com.miribex.sticker.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * desc  : rsa 加密解密
 */

public class RsaUtils {
  /**
   * Takes output of encrypt; the plaintext bytes are turned back into a String with the platform
   * default charset, which is UTF-8 on Android.
   */
  public static String decrypt(String encodedText, String privateKeyText) throws Exception {
    byte[] cipherBytes = android.util.Base64.decode(encodedText.getBytes("UTF-8"), android.util
        .Base64.DEFAULT);
    byte[] privateKeyBytes = Base64.decode(privateKeyText, Base64.DEFAULT);
    RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec
        (privateKeyBytes));

    // With PKCS#1 padding one block holds at most the key size minus 11 bytes, e.g. 245 bytes for
    // a 2048-bit key; larger input makes doFinal throw.
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, privateKey);
    return new String(cipher.doFinal(cipherBytes));
  }

  public static String encrypt(String data, String publicKeyText) throws Exception {
    byte[] publicKeyBytes = Base64.decode(publicKeyText, Base64.DEFAULT);
    RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec
        (publicKeyBytes));
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    byte[] encrypt = cipher.doFinal(data.getBytes("UTF-8"));
    // Base64.DEFAULT wraps the output with line breaks, which Base64.DEFAULT decoding in decrypt
    // accepts.
    return Base64.encodeToString(encrypt, Base64.DEFAULT);
  }
}
