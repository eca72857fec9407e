package com.qq.e.comm.plugin.base.widget.model;

/**
 * What a reward prompt dialog or bar shows: title, description, icon, whether the body is shown,
 * and the reward state (ordered, reward triggered).
 */
public class DialogInfo {
    public String title;
    public String description;
    public String iconUrl;
    public boolean showContent;
    public boolean ordered;
    public boolean rewardTriggered;
}
