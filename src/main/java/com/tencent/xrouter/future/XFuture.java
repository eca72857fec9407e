/*
 * Takes a handle from XRouter.nativeFuture once at construction and passes each string result to
 * XRouter.futureSetValue along with that handle.
 */
package com.tencent.xrouter.future;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tencent.xrouter.XRouter;
import com.tencent.xrouter.log.Log;

@Keep
@SuppressWarnings("unused")
public final class XFuture {
    private static final String TAG = "XFuture";
    /**
     * This field is final, so every set call uses this one handle.
     */
    private final long mNativePtr;

    public XFuture() {
        mNativePtr = XRouter.nativeFuture();
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Log.i(TAG, "XFuture finalize");
    }

    @SuppressWarnings("unused")
    public void set(String ret) {
        XRouter.futureSetValue(mNativePtr, ret);
    }

    /**
     * The cast selects set(String) rather than this overload; a non-String argument throws
     * ClassCastException, and null passes through.
     */
    public void set(Object obj) {
        set((String)obj);
    }

    @Override
    @NonNull
    public String toString() {
        return "{ mNativePtr=" + mNativePtr + " }";
    }
}
