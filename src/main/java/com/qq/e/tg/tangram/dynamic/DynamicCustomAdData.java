package com.qq.e.tg.tangram.dynamic;

public class DynamicCustomAdData {
    public java.lang.Object getAdHeight() { return null; }
    public java.lang.Object getAdWidth() { return null; }
    public org.json.JSONObject getCurrentAmsAdInfo() { return null; }
    public java.lang.Object getCustomFlowInfo() { return null; }
    public java.lang.Object getDialogCloseText() { return null; }
    public java.lang.Object getDialogConfirmText() { return null; }
    public java.lang.Object getDisplayOrientation() { return null; }
    public java.lang.Object getDurationShortRewardTimeTips() { return null; }
    public java.lang.Object getExpIdArray() { return null; }
    public java.lang.Object getExpType() { return null; }
    public java.lang.Object getExtraRewardInfo() { return null; }
    public java.lang.Object getGradientRewardInfo() { return null; }
    public java.lang.Object getHasCustomAlert() { return null; }
    public java.lang.Object getImgLocalPath() { return null; }
    public java.lang.Object getInitialAdListCount() { return null; }
    public java.lang.Object getOneMoreText() { return null; }
    public java.lang.String getPosId() { return null; }
    public java.lang.Object getRewardedDialogMessage() { return null; }
    public java.lang.Object getRewardedTopTips() { return null; }
    public java.lang.Object getSafeTopHeight() { return null; }
    public java.lang.Object getUnRewardDialogMessage() { return null; }
    public java.lang.Object getUnRewardTopTips() { return null; }
    public java.lang.Object getVideoLocalPath() { return null; }
    public boolean isMute() { return false; }
}
