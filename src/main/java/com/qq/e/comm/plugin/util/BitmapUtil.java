/*
 * Turns Base64 text into either a Bitmap or raw bytes, printing and swallowing any failure so that
 * callers only ever see a null result.
 */
package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class BitmapUtil {
  /**
   * Returns null for null or empty input, for an empty decoded array, or when anything throws;
   * BitmapFactory itself also yields null for bytes that are not an image.
   */
  public static Bitmap decodeBitmap(String base64Data) {
    Bitmap bitmap = null;
    if (!TextUtils.isEmpty(base64Data)) {
      try {
        byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT); //记得是DEFAULT，而不是URL_SAFE
        if (decodedString != null && decodedString.length > 0) {
          bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
      } catch (Throwable t) { //出现异常, 很有可能是解码bitmap出错
        //打印异常
        t.printStackTrace();
      }
    }
    return bitmap;
  }


  /**
   * Returns null for empty input or when decoding throws, for example on malformed padding.
   */
  public static byte[] decodeBase64(String base64Data) {
    byte[] decodedString = null;
    if (!TextUtils.isEmpty(base64Data)) {
      try {
        decodedString = Base64.decode(base64Data, Base64.DEFAULT); //记得是DEFAULT，而不是URL_SAFE
      } catch (Throwable t) {
        //打印异常
        t.printStackTrace();
      }
    }
    return decodedString;
  }
}
