/*
 * Relays a url and response event to a PairCallback, either directly on the calling thread or
 * posted to a Looper chosen at construction; which constructor was used decides the path.
 */
package com.tencent.xrouter.callback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tencent.xrouter.log.Log;
import com.lordaren.push.callback2.PairCallback;

@Keep
@SuppressWarnings("unused")
public class EventCallback {
    private static final String TAG = "EventCallback";
    /**
     * Stays null only with the one-argument constructor, so onNativeEvent then calls the callback
     * synchronously.
     */
    private Handler mHandler = null;
    private final PairCallback mCallback;

    public EventCallback(@NonNull PairCallback cb) {
        mCallback = cb;
    }

    public EventCallback(@NonNull PairCallback cb, @NonNull Looper looper) {
        mCallback = cb;
        mHandler = new Handler(looper);
    }

    // Must have this function signature keep same with native
    @SuppressWarnings("unused")
    @Keep
    private void onNativeEvent(final String url, final String response) {
        if (mCallback == null) {
            Log.e(TAG, "Invalid event callback!");
            return;
        }

        if (mHandler == null) {
            mCallback.onResult(url, response);
        } else {
            // Posting returns at once, and onResult runs later on the Looper's thread.
            mHandler.post(() -> mCallback.onResult(url, response));
        }
    }
}
