package com.qq.e.comm.plugin.report.param;

public class StatParam extends com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardExitDialog {
    public static com.qq.e.comm.plugin.stat.metric.StatParam of(java.lang.String p0, java.lang.String p1) { return null; }
}
