package com.lordaren.push.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a picture like a chat bubble: three corners get the radius and the corner
 * next to the sender stays square (top-right for my own message, top-left for a friend's).
 */
public class CornerTransformation extends BitmapTransformation {
    private static final String ID = "com.lordaren.push.image.CornerTransformation";

    private final int radius;
    private final boolean mine;

    /**
     * @param radius corner radius in px
     * @param mine true for my own message (square top-right corner), false for a friend's (square top-left)
     */
    public CornerTransformation(int radius, boolean mine) {
        this.radius = radius;
        this.mine = mine;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        float[] radii = mine
                ? new float[]{r, r, 0, 0, r, r, r, r}
                : new float[]{0, 0, r, r, r, r, r, r};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransformation)) {
            return false;
        }
        CornerTransformation other = (CornerTransformation) o;
        return other.radius == radius && other.mine == mine;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius * 2 + (mine ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + mine).getBytes(Charset.forName("UTF-8")));
    }
}
