/*
 * Returns Glide's RequestManager for a context by passing the context straight to Glide.with.
 */
package com.lordaren.push.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideHelper {
    @NonNull
    public static RequestManager with(
        @NonNull Context context) {
        return Glide.with(context);
    }
}
