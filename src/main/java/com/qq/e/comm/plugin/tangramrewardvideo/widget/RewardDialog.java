package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class RewardDialog extends android.app.AlertDialog {
    public void cancel() {}
    public void dismiss() {}
    public boolean isShowing() { return false; }
    public void setLoadingProvider(com.qq.e.comm.plugin.tangramrewardvideo.widget.dialog.LoadingViewProvider p0) {}
    public void showDialog(int p0, java.lang.Object p1, java.util.Map<java.lang.String,java.lang.Object> p2) {}
    public static class ActionListener {
        public boolean isRewardedNow() { return false; }
        public void onAction(int p0) {}
    }
}
