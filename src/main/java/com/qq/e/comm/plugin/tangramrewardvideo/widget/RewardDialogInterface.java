package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class RewardDialogInterface {
    public void cancel() {}
    public boolean isShowing() { return false; }
    public boolean showDialog(int p0, java.lang.Object p1, java.util.Map<java.lang.String,java.lang.Object> p2) { return false; }
    public static class ViewActionListener {
        public void onAction(int p0) {}
    }
}
