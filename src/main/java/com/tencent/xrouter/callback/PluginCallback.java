/*
 * Forwards a url, path and data triple to a TripleCallback by posting it to a Handler, so delivery
 * happens on the main thread unless another Looper was given.
 */
package com.tencent.xrouter.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.xrouter.log.Log;
import com.lordaren.push.callback2.TripleCallback;

@Keep
public class PluginCallback {
    private static final String TAG = "PluginCallback";
    private final TripleCallback mCallback;
    /**
     * Never null, because both constructors build it, with the main Looper as the default.
     */
    private final Handler mHandler;

    public PluginCallback(@Nullable TripleCallback cb) {
        mCallback = cb;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public PluginCallback(@Nullable TripleCallback cb, @NonNull Looper looper) {
        mCallback = cb;
        mHandler = new Handler(looper);
    }

    @Keep
    @SuppressWarnings("unused")
    private void onPluginCallback(final String url, final String path, final String data) {
        Log.d(TAG, String.format("Plugin callback with url:%s, result:%s", path, data));
        mHandler.post(() -> {
            // The constructors accept a null callback, and in that case the posted event is
            // dropped after logging.
            if (mCallback != null) {
                mCallback.onEvent(url, path, data);
            }
        });
    }
}
