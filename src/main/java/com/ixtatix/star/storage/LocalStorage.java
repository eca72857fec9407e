/*
 * Wraps the native U.e call. queryStatus returns its byte result, or -1 when the native library is
 * not marked loaded or the call fails to link. Any nonzero result is reported through
 * SdkUtils.onByteEvent. Calling it while initiated is false throws.
 */
package com.ixtatix.star.storage;

import com.ixtatix.star.adapter.SdkUtils;
import com.ixtatix.star.uin.U;

public class LocalStorage {
  public LocalStorage(LocalStorageOptions options){
  }
  public byte queryStatus(String name, String path) {
    if (this.initiated) {
      // -1 is the fallback when the native call is skipped or fails.
      byte value = -1;
      if (U.loaded) {
        try {
          value = U.e(name, path);
        } catch (NoSuchMethodError | UnsatisfiedLinkError error) {
          error.printStackTrace();
        }
      }
      // Zero is not reported, but the -1 fallback is, so failures also reach onByteEvent.
      if (value != 0) {
        SdkUtils.onByteEvent(name, value);
      }
      return value;
    } else {
      throw new RuntimeException("LocalStorage has not been initiated.");
    }
  }
  public boolean initiated;
  public static final class LocalStorageHolder {
    /**
     * Eagerly built shared instance; the null options are ignored by the constructor.
     */
    public final static LocalStorage INSTANCE = new LocalStorage(null);  }
}
