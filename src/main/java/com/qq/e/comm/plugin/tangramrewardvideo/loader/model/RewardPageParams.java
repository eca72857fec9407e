package com.qq.e.comm.plugin.tangramrewardvideo.loader.model;

public class RewardPageParams {
    public com.qq.e.comm.plugin.base.ad.model.AdModel adData;
    public java.lang.Object adJsonArray;
    public java.lang.Object adType;
    public java.lang.Object contextRef;
    public java.lang.Object exposurePassThroughInfo;
    public java.lang.Object extraInfo;
    public java.lang.Object gainRewardTime;
    public java.lang.Object instanceKey;
    public java.lang.Object leftTopText;
    public com.qq.e.comm.constants.LoadAdParams loadAdParams;
    public java.lang.Object objectId;
    public java.lang.Object oneMoreAdTips;
    public java.lang.Object pageCancelButtonText;
    public java.lang.Object pageConfirmButtonText;
    public java.lang.Object pageDialogText;
    public java.lang.Object pageHasDoneTipsText;
    public java.lang.Object pageUnmetTipsText;
    public com.qq.e.comm.plugin.report.param.StatParam posId;
    public java.lang.Object videoCancelButtonText;
    public java.lang.Object videoConfirmButtonText;
    public java.lang.Object videoDialogText;
    public java.lang.Object videoHasDoneTipsText;
    public java.lang.Object videoUnmetTipsText;
    public java.lang.Object videoVolumeOn;
}
