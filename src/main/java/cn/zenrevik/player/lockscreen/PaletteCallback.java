/*
 * Applies a palette swatch from an album bitmap: its color fills the bottom shadow and tints the
 * center shadow, and the URL is recorded so the same art is not loaded again. A null swatch
 * changes nothing.
 */
package cn.zenrevik.player.lockscreen;

import android.content.res.ColorStateList;

import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;

import com.lordaren.push.util.BitmapPalette;

class PaletteCallback implements BitmapPalette.SwatchCallback {

    private final PaletteTarget target;

    public PaletteCallback(PaletteTarget target) {
        this.target = target;
    }

    @Override
    public void onSwatchReady(Palette.Swatch swatch) {
        if (swatch == null) return;
        int rgb = swatch.getRgb();
        // Recorded only on success, so a failed extraction leaves the URL eligible for a retry.
        target.activity.lastAlbumPicUrl = target.url;
        target.activity.binding.ivBottomShadow.setBackgroundColor(rgb);
        ViewCompat.setBackgroundTintList(target.activity.binding.ivCenterShadow, ColorStateList.valueOf(rgb));
    }

}
