package com.lordaren.push.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    @NonNull
    public static ImageRequests with(
        @NonNull Context context) {
        return (ImageRequests) Glide.with(context);
    }
}
