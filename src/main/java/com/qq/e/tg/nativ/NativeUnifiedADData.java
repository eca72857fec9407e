package com.qq.e.tg.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One native unified ad: its texts, images and app, and binding it to the host's views and video.
 */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getCTAText();

    int getAdShowType();

    int getPictureWidth();

    int getPictureHeight();

    boolean isAppAd();

    String getPkgName();

    int getAppScore();

    /** Download state of the ad's app (0 idle, 1 installed, 4 downloading, 8 done, 16 failed, 32 paused). */
    int getAppStatus();

    int getProgress();

    void setRenderPosition(int position);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void preloadVideo(VideoPreloadListener listener);

    void setVideoMute(boolean mute);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void destroy();
}
