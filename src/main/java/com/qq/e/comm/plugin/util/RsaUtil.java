/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text, using PKCS#1 v1.5 padding.
 * The ciphertext is Base64-encoded and then URL-encoded. Any failure, including a bad key, is
 * logged and mapped to "".
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.e.comm.util.GDTLogger;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

  /**
   * Empty data or an empty key returns "" before any crypto work is done.
   */
  public static String encryptByPublicKey(String data, String publicKey) {
    if (TextUtils.isEmpty(data) || TextUtils.isEmpty(publicKey)) {
      return "";
    }
    try {
      GDTLogger.d("encryptResult start publicKey =" + publicKey);

      PublicKey parsePublicKey = parsePublicKey(publicKey);
      GDTLogger.d("encryptResult pubKey = " + parsePublicKey.toString());
      // PKCS#1 v1.5 limits the input to the key size in bytes minus 11, for example 245 bytes for
      // a 2048-bit key. Longer data throws IllegalBlockSizeException and yields "".
      Cipher instance = Cipher.getInstance("RSA/NONE/PKCS1Padding");
      // 1 is Cipher.ENCRYPT_MODE.
      instance.init(1, parsePublicKey);
      // Flag 0 is Base64.DEFAULT, which wraps lines every 76 characters. URL encoding then escapes
      // those line breaks along with +, / and =.
      String encode = URLEncoder.encode(Base64.encodeToString(instance.doFinal(data.getBytes()), 0));
      GDTLogger.d("encryptResult =" + encode);

      return encode;
    } catch (NoSuchAlgorithmException e) {
      GDTLogger.e("encryptResult NoSuchAlgorithmException", e);
      return "";
    } catch (InvalidKeySpecException e) {
      GDTLogger.e("encryptResult InvalidKeySpecException", e);
      return "";
    } catch (NoSuchPaddingException e) {
      GDTLogger.e("encryptResult NoSuchPaddingException", e);
      return "";
    } catch (InvalidKeyException e) {
      GDTLogger.e("encryptResult InvalidKeyException", e);
      return "";
    } catch (BadPaddingException e) {
      GDTLogger.e("encryptResult BadPaddingException", e);
      return "";
    } catch (IllegalBlockSizeException e) {
      GDTLogger.e("encryptResult IllegalBlockSizeException", e);
      return "";
    } catch (Throwable e) {
      GDTLogger.e("encryptResult Throwable", e);
      return "";
    }
  }

  /**
   * Errors are rethrown as plain Exception, so key problems reach the Throwable branch of
   * encryptByPublicKey. A malformed Base64 key throws IllegalArgumentException, which is not
   * wrapped and lands there too.
   */
  private static PublicKey parsePublicKey(String key) throws Exception {
    try {
      return KeyFactory.getInstance("RSA").generatePublic(
          new X509EncodedKeySpec(Base64.decode(key, 0)));
    } catch (NoSuchAlgorithmException e) {
      throw new Exception("无此算法");
    } catch (InvalidKeySpecException e) {
      throw new Exception("公钥非法");
    } catch (NullPointerException e) {
      throw new Exception("公钥数据为空");
    }
  }
}
