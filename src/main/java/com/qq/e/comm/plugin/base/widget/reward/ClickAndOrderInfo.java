package com.qq.e.comm.plugin.base.widget.reward;

public class ClickAndOrderInfo {
    public java.lang.String clickIconUrl;
    public java.lang.String clickRewardText;
    public java.lang.CharSequence clickRewardValue;
    public java.lang.Object clickRewarded;
    public java.lang.CharSequence extraIconUrl;
    public int hadClickRewarded;
    public boolean hadOrdered;
    public java.lang.Object orderDescription;
    public java.lang.String orderIconUrl;
    public int orderRewardReached;
    public java.lang.Object orderRewardText;
    public java.lang.CharSequence orderRewardValue;
    public boolean orderRewarded;
    public java.lang.Object passthroughInfo;
    public java.lang.Object tipText;
    public java.lang.Object getClickDescription() { return null; }
}
