/*
 * Singleton that raises the host activity's window brightness to maximum and later puts it back.
 * beginAdjustScreenBrightness saves the system brightness setting into savedBrightness, then
 * applies 255; end and pause reapply the saved value, and resume reapplies 255. Only the activity
 * window's layout attributes change, never the system setting.
 */
package com.tencent.could.huiyansdk.api;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.could.huiyansdk.common.SdkRuntime;
import com.tencent.could.huiyansdk.manager.SdkLogger;

public class HuiYanScreenBrightnessApi {
    /**
     * -1 means no system brightness was captured; endAdjustScreenBrightness then leaves the window
     * as it is.
     */
    public int savedBrightness = -1;

    public static final class ScreenBrightnessHolder {
        public static final HuiYanScreenBrightnessApi instance = new HuiYanScreenBrightnessApi();
    }

    public static HuiYanScreenBrightnessApi getInstance() {
        return ScreenBrightnessHolder.instance;
    }

    /**
     * Takes a value on the 0–255 scale, or -1 to make the window follow the system brightness.
     */
    public final void setScreenBrightness(int value) {
        Activity mAct = SdkRuntime.Holder.instance.getActivity();
        if (mAct == null) {
            SdkLogger.Holder.instance.log(2,"HuiYanScreenBrightnessApi", "activity is null", true);
            return;
        }
        // Window attributes must be changed on the UI thread, so the update is posted there.
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                Window window = mAct.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                if (value == -1) {
                    // -1 表示使用系统亮度
                    lp.screenBrightness = -1;
                } else {
                    // Zero and negative values other than -1 become 1, so the screen is never
                    // fully dark; for example 128 gives 128/255 ≈ 0.502.
                    int brightness = (value <= 0 ? 1 : value);
                    lp.screenBrightness = brightness / 255.0f;
                }
                window.setAttributes(lp);
            }
        });
    }


    /**
     * 开始屏幕亮度调节
     *
     */
    public void beginAdjustScreenBrightness() {
        Activity activity = SdkRuntime.Holder.instance.getActivity();
        if (activity == null) {
            SdkLogger.Holder.instance.log(2,"HuiYanScreenBrightnessApi", "activity is null", true);
            return;
        }
        try {
            // If the setting cannot be read, savedBrightness keeps its previous value, initially
            // -1.
            savedBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            SdkLogger.Holder.instance.log(2,"HuiYanScreenBrightnessApi", "can not get screen brightness", true);
        }
        // 调到最亮
        setScreenBrightness(255);
    }

    /**
     * 结束屏幕亮度调节
     *
     */
    public void endAdjustScreenBrightness() {
        // savedBrightness is never cleared, so calling this again reapplies the same saved value.
        if (savedBrightness != -1) {
            // 恢复原屏幕亮度
            setScreenBrightness(savedBrightness);
        }
    }

    /**
     * 暂停亮度调节
     *
     */
    public void pauseAdjustScreenBrightness() {
        endAdjustScreenBrightness();
    }

    /**
     * 继续亮度调节
     *
     */
    public void resumeAdjustScreenBrightness() {
        // 屏幕调节亮度
        setScreenBrightness(255);
    }

}
