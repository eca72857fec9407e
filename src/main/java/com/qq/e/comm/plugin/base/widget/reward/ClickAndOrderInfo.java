package com.qq.e.comm.plugin.base.widget.reward;

/**
 * The "click, then order" reward of an ad: texts, values and icons of the click reward and the
 * order reward, the tip under them, and how far the user got (clicked, ordered, rewarded).
 */
public class ClickAndOrderInfo {
    public String clickDescription;
    public String clickIconUrl;
    public String clickRewardText;
    public String clickRewardValue;
    public boolean clickRewarded;
    public boolean hadClickRewarded;
    public String orderDescription;
    public String orderIconUrl;
    public String orderRewardText;
    public String orderRewardValue;
    public boolean orderRewardReached;
    public boolean orderRewarded;
    public boolean hadOrdered;
    public String extraIconUrl;
    public String passthroughInfo;
    public String tipText;

    public String getClickDescription() {
        return clickDescription;
    }
}
