package com.lordaren.push.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to image loading for views that live outside an activity (home-screen widgets, notifications):
 * a Glide request manager bound to the application context.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context.getApplicationContext());
    }

    /** Same as {@link #with(Context)}. */
    public static RequestManager requestManager(Context context) {
        return with(context);
    }
}
