/*
 * Turns Handler messages into enable callbacks: handleMessage reads only msg.what, treating 1 as
 * enabled and any other value as disabled, and forwards the result to the listener given at
 * construction, dropping it if that listener is null.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息中的可用状态（what 为 1 时可用）回调给监听者
 *
 */
public class InteractiveCallbackHolder extends Handler {
    /**
     * EnableCallback，当交互是否可播回调时用
     * */
    public static abstract class EnableCallback{
        /**
         * onEnableChanged，当交互状态改变时的回调
         * @param enable onEnableChanged时的状态
         * */
        public abstract void onEnableChanged(boolean enable);
    }

    private EnableCallback listener;


    public InteractiveCallbackHolder(EnableCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean enable = msg.what == 1;
        if (null != listener) {
            listener.onEnableChanged(enable);
        }
    }
}
