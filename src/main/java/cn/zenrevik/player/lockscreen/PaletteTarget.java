/*
 * Glide target that receives the decoded album bitmap and passes it to BitmapPalette with a
 * PaletteCallback. It carries the activity and URL so the callback can write shadow colors and
 * lastAlbumPicUrl back.
 */
package cn.zenrevik.player.lockscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordaren.push.util.BitmapPalette;

class PaletteTarget extends CustomTarget<Bitmap> {

    final AllinLockScreenActivity activity;
    final String url;

    public PaletteTarget(AllinLockScreenActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Left empty because the bitmap is handed straight to BitmapPalette and no reference is kept
     * here to release.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        BitmapPalette.extractPaletteSwatch(resource, new PaletteCallback(this));
    }
}
