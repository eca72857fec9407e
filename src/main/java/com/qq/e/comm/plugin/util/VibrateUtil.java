/*
 * Vibrates the device for the given milliseconds through the application context's Vibrator. It
 * does nothing when the VIBRATE permission is not granted or the service is absent, and logs
 * instead of throwing on errors.
 */
package com.qq.e.comm.plugin.util;

import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

public class VibrateUtil {
  public static void vibrate(long time) {
    try {
      if (GDTADManager.getInstance().getAppContext().checkCallingOrSelfPermission(
          "android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
        Vibrator vibrator = (Vibrator) GDTADManager.getInstance().getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
          vibrator.vibrate(time);
        }
      }
    } catch (Throwable throwable) {
      GDTLogger.e(throwable.getMessage());
    }
  }
}
