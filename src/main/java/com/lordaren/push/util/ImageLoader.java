package com.lordaren.push.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the ad widgets' pictures with Glide. {@link #init(Context)} must run first; the
 * drawable callback gets null when the picture cannot be loaded.
 */
public final class ImageLoader {

    private static volatile ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    private RequestOptions options(int width, int height, int cornerPx) {
        RequestOptions o = new RequestOptions();
        if (width > 0 && height > 0) {
            o = o.override(width, height);
        }
        if (cornerPx > 0) {
            o = o.transform(new RoundedCorners(cornerPx));
        }
        return o;
    }

    public void loadDrawable(String url, int width, int height, int cornerPx, final ValueCallback<Drawable> callback) {
        Glide.with(context).load(url).apply(options(width, height, cornerPx)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onReceiveValue(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void loadImage(ImageView view, String url, int width, int height, float corner) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(url).apply(options(width, height, (int) corner)).into(view);
    }
}
