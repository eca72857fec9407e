package com.lordaren.push.ad2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norratra.ad.core.ITmeAdImageLoadProxy;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.log.PushLog;

/**
 * The ad SDK's image loader (TMEAds.registerAdImageLoadProxy): loads ad images with Glide into the
 * config's target view, or hands the loaded image (Bitmap when asBitmap, else Drawable) to the
 * config's callback; a failed load gives the callback null.
 */
public class GlideImageLoader implements ITmeAdImageLoadProxy {
    private static final String TAG = "GlideImageLoader";

    @Override
    public void load(@Nullable Context context, @Nullable final ITmeAdImageLoadProxy.Config config) {
        if (config == null) {
            return;
        }
        Context ctx = context != null ? context : AppContextHolder.appContext;
        if (ctx == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(config.getSkipMemoryCache())
                .diskCacheStrategy(config.getSkipDiskCache() ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            options = options.override(config.getWidth(), config.getHeight());
        }
        if (config.isCircle()) {
            options = options.transform(new CircleCrop());
        } else if (config.getRoundedCorner() > 0) {
            options = options.transform(new RoundedCorners((int) config.getRoundedCorner()));
        }
        try {
            if (config.getAsBitmap()) {
                RequestBuilder<Bitmap> request = Glide.with(ctx).asBitmap().load(config.getUrl()).apply(options);
                deliver(request, config);
            } else {
                RequestBuilder<Drawable> request = Glide.with(ctx).load(config.getUrl()).apply(options);
                deliver(request, config);
            }
        } catch (Exception e) {
            PushLog.warn(TAG, "load " + config.getUrl() + " failed: " + e);
            ValueCallback<Object> callback = config.getCallback();
            if (callback != null) {
                callback.onReceiveValue(null);
            }
        }
    }

    private static <T> void deliver(RequestBuilder<T> request, final ITmeAdImageLoadProxy.Config config) {
        final ImageView target = config.getTarget();
        final ValueCallback<Object> callback = config.getCallback();
        if (target != null && callback == null) {
            request.into(target);
            return;
        }
        request.into(new CustomTarget<T>() {
            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                if (target != null) {
                    if (resource instanceof Bitmap) {
                        target.setImageBitmap((Bitmap) resource);
                    } else if (resource instanceof Drawable) {
                        target.setImageDrawable((Drawable) resource);
                    }
                }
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

    @Override
    public void clearMemoryCache(@NonNull String path) {
        // Glide keys its memory cache by request, not by path, so the whole memory cache goes.
        Context ctx = AppContextHolder.appContext;
        if (ctx != null) {
            Glide.get(ctx).clearMemory();
        }
    }

    @Override
    public void startGifOrWebp(@Nullable ImageView imageView) {
        if (imageView != null && imageView.getDrawable() instanceof Animatable) {
            ((Animatable) imageView.getDrawable()).start();
        }
    }

    @Override
    public void pauseGifOrWebp(@Nullable ImageView imageView) {
        if (imageView != null && imageView.getDrawable() instanceof Animatable) {
            ((Animatable) imageView.getDrawable()).stop();
        }
    }
}
