/*
 * Keeps process-wide static state: the context given to init, a Handler created on the thread that
 * calls init, and the last screen size read from an activity. init must run before getAppContext,
 * postDelayed or runOnUiThread, since they dereference the fields it sets.
 */
package com.lordaren.push.app2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

public class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;


    public static Handler mainHandler;

    /**
     * 屏幕宽度
     */
    public static int screenWidth = 0;
    /**
     * 屏幕高度
     */
    public static int screenHeight = 0;

    public static Context getAppContext() {
        return appContext.getApplicationContext();
    }

    public static void init(Context appContext) {
        AppContextHolder.appContext = appContext;
        // new Handler() binds to the calling thread's Looper, so posted tasks reach the main
        // thread only when init is called there.
        AppContextHolder.mainHandler = new Handler();
    }

    public static void updateScreenSize(Activity activity) {
        // A null activity keeps the previous size, which is 0 by 0 until first set.
        if (activity == null) return;
        //更新屏幕宽高
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 更新当前APP屏幕宽高信息
     */
    public static void refreshScreenSize(Activity act) {
        updateScreenSize(act);
    }

    /**
     * 在主线程中运行
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
