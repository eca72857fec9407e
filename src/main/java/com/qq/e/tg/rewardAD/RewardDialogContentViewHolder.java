package com.qq.e.tg.rewardAD;

public class RewardDialogContentViewHolder {
    public com.qq.e.tg.rewardAD.RewardDialogContentViewHolder.ContentViewUpdateListener getContentViewUpdateListener() { return null; }
    public static class ContentViewUpdateListener {
        public android.view.View update(java.util.Map<java.lang.String,java.lang.Object> p0) { return null; }
    }
}
