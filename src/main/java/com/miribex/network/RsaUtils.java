/*
 * Encrypts and decrypts short strings with RSA using Base64 keys: encrypt takes an X.509 public
 * key and returns Base64 ciphertext, and decrypt takes a PKCS#8 private key and that Base64 text.
 * Both use RSA/ECB/PKCS1Padding on a single block, so input longer than the key size minus 11
 * bytes makes doFinal throw; with a 2048-bit key the limit is 245 bytes.
 */
package com.miribex.network;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA算法，非对称加密
 */
public class RsaUtils {

  /**
   * decryptText:(私钥解密)
   */
  public static String decrypt(String cipherText, String privateKeyStr) throws Exception {
    byte[] sourceBytes = Base64.decode(cipherText.getBytes("UTF-8"), Base64.DEFAULT);
    byte[] privateKey = Base64.decode(privateKeyStr, Base64.DEFAULT);

    PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    // 取得私钥
    RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8EncodedKeySpec);
    // 对数据解密
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, key);
    // The decrypted bytes are turned into a String with the platform default charset.
    return new String(cipher.doFinal(sourceBytes));
  }

  /**
   * 加密 crypter:加密数据
   */
  public static String encrypt(String plainText, String publicKeyStr) throws Exception {
    byte[] publicKey = Base64.decode(publicKeyStr, Base64.DEFAULT);
    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    // 取得公钥
    RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
    // 对数据加密
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, key);
    byte[] result = cipher.doFinal(plainText.getBytes("UTF-8"));
    // Base64.DEFAULT inserts line breaks into the output, and Base64.decode in decrypt accepts
    // them.
    return Base64.encodeToString(result, Base64.DEFAULT);
  }
}
