package com.qq.e.tg.rewardAD;

public class TangramRewardAdManager {
    public static class PosParams {
        public java.util.Map getExposurePassThroughInfo() { return null; }
        public int getGainRewardTime() { return 0; }
        public boolean getLoadAdParams() { return false; }
        public java.lang.String getOneMoreAdTips() { return null; }
        public java.lang.String getPageCancelButtonText() { return null; }
        public java.lang.String getPageConfirmButtonText() { return null; }
        public java.lang.String getPageDialogText() { return null; }
        public java.lang.String getPageHasDoneTipsText() { return null; }
        public java.lang.String getPageUnmetTipsText() { return null; }
        public java.lang.String getVideoCancelButtonText() { return null; }
        public java.lang.String getVideoConfirmButtonText() { return null; }
        public java.lang.String getVideoDialogText() { return null; }
        public java.lang.String getVideoHasDoneTipsText() { return null; }
        public java.lang.String getVideoShorterThanRewardLeftTopText() { return null; }
        public java.lang.String getVideoUnmetTipsText() { return null; }
        public boolean isVolumeOn() { return false; }
    }
    public static class TangramRewardAdCallback {
    }
}
