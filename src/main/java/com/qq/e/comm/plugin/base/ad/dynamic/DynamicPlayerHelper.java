/*
 * Chooses which video player class the dynamic rendering library uses and reports whether a custom
 * one is in effect. When the global switch hippyVideoPlayerInjectSwitch is on, injectDynamicPlayer
 * registers the wrapper class if the per-ad-type switch is on and a custom class name is
 * configured, and the default player otherwise. hasInjectedDynamicPlayer applies the same switches
 * but also loads and instantiates the configured class through isCustomDynamicViewValid. Both
 * public methods catch every Throwable and only log it.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.IDynamicVideoView;
import com.qq.e.comm.plugin.base.media.hippy.TGDynamicVideoViewWrapper;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKConfiguration;

import java.lang.reflect.Constructor;

public class DynamicPlayerHelper {

    public static void injectDynamicPlayer(String adTypeKey) {
        try {
            GDTLogger.i(" inject dynamicPlayerClass：" + adTypeKey);

            // When this switch is off nothing is registered, so DKConfiguration keeps whatever
            // player class it already had.
            if (SwitchConfig.isEnabled("hippyVideoPlayerInjectSwitch", 1, 1)) {
                boolean enable = SwitchConfig.isEnabled(adTypeKey, 0, 1);
                String className = GlobalSetting.getCustomDynamicViewClassName();
                // Only checks that a name is set. The class itself is not loaded or tested here.
                if (enable && !TextUtils.isEmpty(className)) {
                    GDTLogger.i(" inject custom dynamicPlayerClass："+ TGDynamicVideoViewWrapper.class + " wuji adType key："
                            +adTypeKey);
                    DKConfiguration.setPlayerClass(TGDynamicVideoViewWrapper.class);
                } else {
                    DKConfiguration.setPlayerClass(TGHippyVideoView.class);
                }
            }
        } catch (Throwable t) {
            GDTLogger.e("inject dynamicPlayerClass catch：" + t);
        }
    }
    /**
     * Returns true only when both switches are on and the configured class passes
     * isCustomDynamicViewValid. Any Throwable gives false.
     */
    public static boolean hasInjectedDynamicPlayer(String adTypeKey) {
        GDTLogger.i("DynamicConfig[haveInjectDynamicPlayerClass]"
                + " useCustomDynamicVideoAdTypeKey = " + adTypeKey);
        try {
            if (!SwitchConfig.isEnabled("hippyVideoPlayerInjectSwitch", 1, 1)) {
                return false;
            }

            boolean enable = SwitchConfig.isEnabled(adTypeKey, 0, 1);
            if (enable && isCustomDynamicViewValid()) {
                GDTLogger.i("DynamicConfig[haveInjectDynamicPlayerClass]"
                        + " inject custom dynamicPlayerClass, wuji adType key："+ adTypeKey);
                return true;
            }
            return false;
        } catch (Throwable t) {
            GDTLogger.e("DynamicConfig[haveInjectDynamicPlayerClass]"
                    + " error = " + t.getMessage(), t);
            return false;
        }
    }
    private static boolean isCustomDynamicViewValid(){
        String className = GlobalSetting.getCustomDynamicViewClassName();
        GDTLogger.i("DynamicConfig[isCustomDynamicVideoViewValid]"
                + " customDynamicViewClassName = " + className);
        if (TextUtils.isEmpty(className)) {
            GDTLogger.i("DynamicConfig[isCustomDynamicVideoViewValid] className is "
                    + "empty");
            return false;
        }
        // Requires a constructor taking exactly one Context, and setAccessible lets a non-public
        // one be used. A missing class or constructor, or a constructor that throws, lands in the
        // catch and gives false.
        try {
            Class clz = Class.forName(className);
            Constructor constructor;
            constructor = clz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            Context context = GDTADManager.getInstance().getAppContext();
            // Without an application context the instance check is skipped, and the class is
            // accepted on its name and constructor alone.
            if (context == null) {
                GDTLogger.i("DynamicConfig[isCustomDynamicVideoViewValid] "
                        + "context is null, ignore constructor check");
                return true;
            }
            // Creates a real instance on every call that reaches this line, so each check runs the
            // class's constructor.
            Object object = constructor.newInstance(context);

            GDTLogger.i("DynamicConfigobject："+ object);
            // Valid only if the instance implements IDynamicVideoView and its getVideoView returns
            // a non-null View.
            if (object instanceof IDynamicVideoView) {
                View view = ((IDynamicVideoView) object).getVideoView();
                return view != null;
            }
            return false;
        } catch (Throwable t) {
            GDTLogger.e("DynamicConfig[isCustomDynamicVideoViewValid] error: "
                    + t.getMessage(), t);
            return false;
        }
    }

}
