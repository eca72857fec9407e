package com.qq.e.tg.rewardAD;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.Map;

/**
 * Host-side settings for showing a reward ad of one placement.
 */
public class TangramRewardAdManager {

    /** Marks the host object a show request belongs to; the SDK answers through its ADListener. */
    public interface TangramRewardAdCallback {
    }

    /**
     * What the host sets for showing an ad: load parameters, sound, reward time and the texts of
     * the top tips and close dialogs of the video and page ads.
     */
    public static class PosParams {
        private LoadAdParams loadAdParams;
        private boolean volumeOn = true;
        private int gainRewardTime;
        private String videoDialogText;
        private String videoConfirmButtonText;
        private String videoCancelButtonText;
        private String pageDialogText;
        private String pageConfirmButtonText;
        private String pageCancelButtonText;
        private String videoShorterThanRewardLeftTopText;
        private String videoUnmetTipsText;
        private String videoHasDoneTipsText;
        private String pageUnmetTipsText;
        private String pageHasDoneTipsText;
        private String oneMoreAdTips;
        private Map<String, String> exposurePassThroughInfo;

        public LoadAdParams getLoadAdParams() { return loadAdParams; }
        public void setLoadAdParams(LoadAdParams loadAdParams) { this.loadAdParams = loadAdParams; }
        public boolean isVolumeOn() { return volumeOn; }
        public void setVolumeOn(boolean volumeOn) { this.volumeOn = volumeOn; }
        public int getGainRewardTime() { return gainRewardTime; }
        public void setGainRewardTime(int gainRewardTime) { this.gainRewardTime = gainRewardTime; }

        public String getVideoDialogText() { return videoDialogText; }
        public String getVideoConfirmButtonText() { return videoConfirmButtonText; }
        public String getVideoCancelButtonText() { return videoCancelButtonText; }

        public void setVideoCloseDialogTips(String text, String confirmText, String cancelText) {
            this.videoDialogText = text;
            this.videoConfirmButtonText = confirmText;
            this.videoCancelButtonText = cancelText;
        }

        public String getPageDialogText() { return pageDialogText; }
        public String getPageConfirmButtonText() { return pageConfirmButtonText; }
        public String getPageCancelButtonText() { return pageCancelButtonText; }

        public void setPageCloseDialogTips(String text, String confirmText, String cancelText) {
            this.pageDialogText = text;
            this.pageConfirmButtonText = confirmText;
            this.pageCancelButtonText = cancelText;
        }

        public String getVideoShorterThanRewardLeftTopText() { return videoShorterThanRewardLeftTopText; }
        public String getVideoUnmetTipsText() { return videoUnmetTipsText; }
        public String getVideoHasDoneTipsText() { return videoHasDoneTipsText; }

        public void setVideoTopTips(String shorterThanRewardText, String unmetTips, String hasDoneTips) {
            this.videoShorterThanRewardLeftTopText = shorterThanRewardText;
            this.videoUnmetTipsText = unmetTips;
            this.videoHasDoneTipsText = hasDoneTips;
        }

        public String getPageUnmetTipsText() { return pageUnmetTipsText; }
        public String getPageHasDoneTipsText() { return pageHasDoneTipsText; }

        public void setPageTopTips(String unmetTips, String hasDoneTips) {
            this.pageUnmetTipsText = unmetTips;
            this.pageHasDoneTipsText = hasDoneTips;
        }

        public String getOneMoreAdTips() { return oneMoreAdTips; }
        public void setOneMoreAdTips(String oneMoreAdTips) { this.oneMoreAdTips = oneMoreAdTips; }
        public Map<String, String> getExposurePassThroughInfo() { return exposurePassThroughInfo; }
        public void setExposurePassThroughInfo(Map<String, String> info) { this.exposurePassThroughInfo = info; }
    }
}
