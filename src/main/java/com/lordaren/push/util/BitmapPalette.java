/*
 * Picks one representative color swatch from a bitmap and hands it to a callback. The bitmap is
 * re-encoded as JPEG at quality 100 and decoded back at half width and height. That copy goes to
 * the Palette library's asynchronous generator, so the callback runs later from its completion
 * listener, not during this call.
 */
package com.lordaren.push.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.palette.graphics.Palette;

import java.io.ByteArrayOutputStream;

public class BitmapPalette {


    public interface SwatchCallback {
        void onSwatchReady(Palette.Swatch swatch);
    }

    public static void extractPaletteSwatch(Bitmap bitmap, final SwatchCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap halfSizeCopy = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoding and decoding yields a new bitmap, and inSampleSize 2 makes the decoder keep
            // every second pixel on each axis, so a 1000×800 source becomes 500×400.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmapdata = baos.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            halfSizeCopy = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, options);
        } catch (Throwable ignored) {
        }
        // Returns without ever calling the callback when decoding failed or threw, or the source
        // has been recycled by now.
        if (halfSizeCopy == null || bitmap.isRecycled()) return;
        Palette.from(halfSizeCopy).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    try {
                        // Fallback order is dominant, then muted, then vibrant, then the first
                        // non-null entry of the full swatch list; the callback can still receive
                        // null when the palette has no swatches at all.
                        Palette.Swatch swatch = palette.getDominantSwatch();
                        if (swatch == null) {
                            swatch = palette.getMutedSwatch();
                        }

                        if (swatch == null) {
                            swatch = palette.getVibrantSwatch();
                            if (swatch == null) {
                                for (Palette.Swatch s : palette.getSwatches()) {
                                    if (s != null) {
                                        swatch = s;
                                        break;
                                    }
                                }
                            }
                        }

                        // A null palette skips the callback entirely, and any exception raised
                        // here, including one thrown by the callback itself, is printed and
                        // swallowed.
                        if (callback != null) callback.onSwatchReady(swatch);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
