package com.norratra.ad.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView;

import java.util.HashMap;

/**
 * 没有封面图时，从视频中取第一帧作为封面
 * Runs off the main thread; the frame is put on the cover view on the main thread.
 */
public final class CoverFrameTask implements Runnable {

    public final ExpressMediaControllerView view;
    public final String url;

    public CoverFrameTask(ExpressMediaControllerView expressMediaControllerView, String url) {
        this.view = expressMediaControllerView;
        this.url = url;
    }

    @Override
    public final void run() {
        final Bitmap frame = extractFirstFrame(url);
        if (frame == null) {
            CoreLog.warn("CoverFrameTask", "no frame from " + url);
            return;
        }
        ExecutorUtils.postInternal(new Runnable() {
            @Override
            public void run() {
                // The video may have started, or a cover URL arrived, while the frame was being
                // read; the frame is then dropped.
                if (view.coverView == null || view.videoStarted
                        || (view.coverImageUrl != null && view.coverImageUrl.length() != 0)) {
                    frame.recycle();
                    return;
                }
                view.coverBitmap = frame;
                view.coverView.setImageBitmap(frame);
                view.coverView.updateCoverSize(frame.getWidth(), frame.getHeight());
            }
        }, true);
    }

    public static Bitmap extractFirstFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Throwable e) {
            CoreLog.error("CoverFrameTask", "extractFirstFrame error: " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Throwable ignored) {
                // nothing to release
            }
        }
    }
}
