package com.qq.e.comm.plugin.base.media.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;

/**
 * The ad's cover image over its video: shown until the video plays, so the first frame is not
 * black while the player prepares.
 */
public class VideoCoverView extends FrameLayout {
    private final GDTVideoView videoView;

    public VideoCoverView(Context context, GDTVideoView videoView, String imageUrl) {
        super(context);
        this.videoView = videoView;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(imageUrl)) {
            MediaImageLoader.getInstance().load(imageUrl, imageView);
        }
    }

    /** Shows the cover only while the video has not started or is not playing. */
    public void refresh() {
        boolean playing = videoView != null && videoView.hasStarted() && videoView.isPlaying();
        setVisibility(playing ? View.GONE : View.VISIBLE);
    }
}
