package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class RewardWidgetLayout extends com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardDialog {
    public RewardWidgetLayout() {}
    public RewardWidgetLayout(android.content.Context p0) {}
    public void setContentViewHolder(com.qq.e.tg.rewardAD.RewardDialogContentViewHolder p0) {}
}
