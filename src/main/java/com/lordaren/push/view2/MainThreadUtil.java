/*
 * Reports whether the calling thread is the one running the main Looper.
 */
package com.lordaren.push.view2;

import android.os.Looper;

public class MainThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
