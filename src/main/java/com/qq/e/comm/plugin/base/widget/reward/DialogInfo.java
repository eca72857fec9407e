package com.qq.e.comm.plugin.base.widget.reward;

public class DialogInfo extends com.qq.e.comm.plugin.base.widget.model.DialogInfo {
    public java.lang.Object description;
    public java.lang.CharSequence iconUrl;
    public boolean ordered;
    public boolean rewardTriggered;
    public java.lang.Object title;
}
