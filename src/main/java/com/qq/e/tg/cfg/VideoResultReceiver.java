/*
 * ResultReceiver base that forwards only result code -1 with a non-null Bundle to the abstract
 * one-argument callback.
 */
package com.qq.e.tg.cfg;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public abstract class VideoResultReceiver extends ResultReceiver {
    public VideoResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Any other code or a null Bundle is dropped silently.
        if (resultCode == -1 && resultData != null) {
            onReceiveResult(resultData);
        }
    }

    public abstract void onReceiveResult(Bundle resultData);
}
