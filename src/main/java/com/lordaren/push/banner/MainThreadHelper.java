package com.lordaren.push.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordaren.push.entry.AppContext;

/**
 * Application context and main-thread handler for the banner classes. The context is the push
 * SDK's (entry.AppContext, which the host sets early with AppContext.updateContext) when this
 * class loads; TMEMatrix.init sets it again.
 */
public class MainThreadHelper {
    public static volatile Context context = AppContext.appContext;
    private static volatile Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainThreadHelper.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
