/*
 * Runnable that ImageTask posts through ExecutorUtils.postInternal to put a bitmap, possibly null,
 * into the task's ImageView.
 */
package com.norratra.ad.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norratra.ad.log2.CoreLog;

public final class SetBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageTask task;

    public SetBitmapTask(ImageTask imageTask, Bitmap bitmap) {
        this.task = imageTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView.ScaleType scaleType = this.task.imageView.getScaleType();
        ImageView.ScaleType fitCenter = ImageView.ScaleType.FIT_CENTER;
        // Only a view still at FIT_CENTER, ImageView's default, is switched to FIT_XY, which
        // stretches the bitmap to the view's bounds. Other scale types, and FIT_CENTER when
        // scaleToFit is false, are kept.
        if (scaleType == fitCenter && this.task.scaleToFit) {
            this.task.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        this.task.imageView.setImageBitmap(this.bitmap);
        CoreLog.debug("ImageTask", "bitmap set success");
    }
}
