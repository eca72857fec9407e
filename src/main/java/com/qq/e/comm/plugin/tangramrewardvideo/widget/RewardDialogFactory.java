package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class RewardDialogFactory {
    public static com.qq.e.comm.plugin.report.event.StatParam create(android.app.Activity p0, java.lang.Object p1) { return null; }
}
