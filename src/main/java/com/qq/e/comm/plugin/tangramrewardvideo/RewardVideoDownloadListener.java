package com.qq.e.comm.plugin.tangramrewardvideo;

import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;

/**
 * Follows the download of one reward ad's video and tells the ad delegate (which tells the
 * host), the open video page (progress, cached) and the open dynamic page.
 */
class RewardVideoDownloadListener extends DownloadListenerBase {
    private final RewardAdData rewardAd;
    private final boolean background;
    private RewardVideoADDelegateImpl adListener;
    private DownloadProgressCallback progressListener;
    private RewardDynamicActivityDelegate cacheListener;

    RewardVideoDownloadListener(RewardAdData rewardAd, boolean background) {
        this.rewardAd = rewardAd;
        this.background = background;
    }

    void setAdListener(RewardVideoADDelegateImpl adListener) {
        this.adListener = adListener;
    }

    void setProgressListener(DownloadProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    void setCacheListener(RewardDynamicActivityDelegate cacheListener) {
        this.cacheListener = cacheListener;
    }

    @Override
    public void onProgress(long done, long total, int percent) {
        if (progressListener != null) {
            progressListener.onDownloadProgress(done, total, percent);
        }
    }

    @Override
    public void onCompleted(boolean hasRespBody) {
        if (adListener != null) {
            adListener.onDownloadCompleted(rewardAd, true, background);
        }
        if (progressListener != null) {
            progressListener.onVideoCached();
        }
        if (cacheListener != null) {
            cacheListener.onDownloadCompleted(rewardAd);
        }
    }

    @Override
    public void onFailed(DownloadError error, boolean isFirstByte) {
        if (adListener != null) {
            adListener.onDownloadFailed(rewardAd, error != null ? error : new DownloadError(0, "download failed"));
        }
        if (cacheListener != null) {
            cacheListener.onDownloadFailed(rewardAd);
        }
    }

    @Override
    public void onCanceled(boolean hasRespBody) {
        if (adListener != null) {
            adListener.onDownloadCancelled(rewardAd);
        }
    }
}
