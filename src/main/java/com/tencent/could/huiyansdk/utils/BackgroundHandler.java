/*
 * Holds one shared background handler and its thread in a lazily created singleton; nothing here
 * creates or starts them.
 */
package com.tencent.could.huiyansdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    public static final class Holder {
        public static final BackgroundHandler instance = new BackgroundHandler();
    }

    public volatile Handler handler;
    public HandlerThread handlerThread;

    public static BackgroundHandler getInstance() {
        return Holder.instance;
    }

}
