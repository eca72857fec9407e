/*
 * Reads device state through the SDK's application context: whether ads should render dark, and
 * the media volume. isDarkMode defers to an app-supplied DarkModeListener when the
 * darkModeFollowAppEnable setting is 1, its default. When that setting is off, no listener is set,
 * or that path throws, it uses the system UiModeManager night mode instead.
 */
package com.qq.e.comm.plugin.util;

import android.app.UiModeManager;
import android.content.Context;
import android.media.AudioManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.DarkModeListener;
import com.qq.e.comm.util.GDTLogger;

public class DarkModeUtil {

  /**
   * darkModeFollowAppEnable 为 1（默认）且设置了 DarkModeListener 时跟随APP，否则跟随系统
   *
   * @return 返回深色模式
   */
  public static boolean isDarkMode() {
    try {
      int enable = GDTADManager.getInstance().getSM().getInteger("darkModeFollowAppEnable", 1);
      if (enable == 1) {
        DarkModeListener listener = GlobalSetting.getDarkModeListener();
        if (listener != null) {
          // The app's answer is returned as is, and the system setting is not consulted.
          boolean isDarkModel = listener.isDarkMode();
          GDTLogger.i("DarkMode :" + "follow app setting" + " |isDarkMode =" + isDarkModel);
          return isDarkModel;
        }
      }
    } catch (Throwable throwable) {
      GDTLogger.e(throwable.getMessage());
    }
    Context context = GDTADManager.getInstance().getAppContext();
    if (context == null) {
      return false;
    }
    try {
      Object service = context.getSystemService(Context.UI_MODE_SERVICE);
      if (service instanceof UiModeManager) {
        // 系统为深色模式
        boolean isDarkMode = ((UiModeManager) service).getNightMode() == UiModeManager.MODE_NIGHT_YES;
        GDTLogger.i("DarkMode :" + "follow system setting" + " |isDarkMode =" + isDarkMode);
        return isDarkMode;
      }
    } catch (Throwable e) {
      GDTLogger.e("[isNightMode] error", e);
    }
    return false;
  }

  public static int getSystemVolume() {
    Context context = GDTADManager.getInstance().getAppContext();
    // With no context, no audio service or an exception, the result is 0, the same as a fully
    // muted stream.
    if (context == null) {
      return 0;
    }
    try {
      Object service = context.getSystemService(Context.AUDIO_SERVICE);
      if (service instanceof AudioManager) {
        AudioManager audioManager = (AudioManager) service;
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      }
    } catch (Throwable e) {
      // 获取失败时返回 0
    }
    return 0;
  }

  /** The media (STREAM_MUSIC) volume, as getSystemVolume reads it. */
  public static int getMediaVolume() {
    return getSystemVolume();
  }
}
