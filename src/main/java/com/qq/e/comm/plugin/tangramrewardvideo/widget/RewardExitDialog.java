package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class RewardExitDialog extends android.app.AlertDialog {
    public void cancel() {}
    public interface Listener {
        void onAction(int p0);
    }
}
