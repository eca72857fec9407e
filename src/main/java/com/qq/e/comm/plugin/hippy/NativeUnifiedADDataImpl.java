package com.qq.e.comm.plugin.hippy;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker;
import com.qq.e.comm.plugin.nativeexpress.nativead.NativeAdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.nativ.MediaView;
import com.qq.e.tg.nativ.NativeADDataRef;
import com.qq.e.tg.nativ.NativeADEventListener;
import com.qq.e.tg.nativ.NativeADMediaListener;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.qq.e.tg.nativ.VideoPreloadListener;
import com.qq.e.tg.nativ.widget.NativeAdContainer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One loaded native ad (the loader's NativeAdData) as the host binds it: its texts and images, and
 * its bound container, which is watched until half of it is on screen (then the ad's exposure is
 * reported) and whose click views report and open the ad's click. These ads carry no video.
 */
public class NativeUnifiedADDataImpl implements NativeUnifiedADData {
    private final NativeADDataRef ad;
    private final String posId;
    private NativeADEventListener eventListener;
    private ExposureChecker exposureChecker;
    /** Held here: the checker keeps it weakly. */
    private TangramExposureCallback exposureCallback;

    public NativeUnifiedADDataImpl(NativeADDataRef ad, String posId) {
        this.ad = ad;
        this.posId = posId;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDesc() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return ad.getImgUrl();
    }

    @Override
    public List<String> getImgList() {
        return ad.getImgList();
    }

    /** The ad's own button text ("button_txt"); without one the host puts its own. */
    @Override
    public String getCTAText() {
        return NativeAdData.getAdModel((NativeAdData) ad).getButtonTxt();
    }

    /** Three images (pattern 3) show as an image list (9), any other ad as one landscape image (1). */
    @Override
    public int getAdShowType() {
        return ad.getAdPatternType() == 3 ? 9 : 1;
    }

    @Override
    public int getPictureWidth() {
        return ad.getPictureWidth();
    }

    @Override
    public int getPictureHeight() {
        return ad.getPictureHeight();
    }

    @Override
    public boolean isAppAd() {
        return ad.isAPP();
    }

    /** The promoted app's package ("ext"."pkg_name"). */
    @Override
    public String getPkgName() {
        return NativeAdData.getAdModel((NativeAdData) ad).getPackageName();
    }

    @Override
    public int getAppScore() {
        return ad.getAPPScore();
    }

    @Override
    public int getAppStatus() {
        return ad.getAPPStatus();
    }

    @Override
    public int getProgress() {
        return ad.getProgress();
    }

    /** The loader's reports carry no feed position. */
    @Override
    public void setRenderPosition(int position) {
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews) {
        if (exposureChecker != null) {
            exposureChecker.onExposureDestroy();
        }
        final WeakReference<View> containerRef = new WeakReference<View>(container);
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> view) {
                ad.onExposured(containerRef.get());
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        };
        exposureChecker = ExposureChecker.create(null, new WeakReference<>(exposureCallback), posId, 100, 50);
        exposureChecker.startCheck(containerRef);
        if (clickViews == null) {
            return;
        }
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.onClicked(v);
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
    }

    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void preloadVideo(VideoPreloadListener listener) {
        if (listener != null) {
            listener.onVideoCacheFailed(0, "no video");
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public void destroy() {
        if (exposureChecker != null) {
            exposureChecker.onExposureDestroy();
        }
    }

    /** The loader heard a new download state of the ad's app. */
    void onStatusChanged() {
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    /** The loader refused a use of the ad (a click before its exposure). */
    void onError(AdError error) {
        if (eventListener != null) {
            eventListener.onADError(error);
        }
    }
}
