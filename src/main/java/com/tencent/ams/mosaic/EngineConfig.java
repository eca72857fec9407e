/*
 * Holds the Android context and the JS engine stack size, both fixed at construction; the
 * one-argument constructor supplies -1 as the stack size.
 */
package com.tencent.ams.mosaic;

import android.content.Context;

import androidx.annotation.NonNull;

public class EngineConfig {

    private final Context context;

    // JS引擎栈的大小，默认为 -1
    private final long stackSize;

    public EngineConfig(@NonNull final Context context) {
        this(context, -1);
    }

    public EngineConfig(@NonNull final Context context, final long stackSize) {
        this.context = context;
        this.stackSize = stackSize;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public long getStackSize() {
        return stackSize;
    }
}
