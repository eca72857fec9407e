package com.qq.e.comm.plugin.util;

public interface AccessibilityDelegateHelper {
    static void install(android.view.View p0, boolean p1, com.qq.e.comm.plugin.tangramrewardvideo.BaseActivityDelegate p2) {}
    public interface Callback {
        void onAccessibilityRecord(android.view.View p0, boolean p1);
        public static class S2SRewardRequest {
            public S2SRewardRequest() {}
            public S2SRewardRequest(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData p1) {}
            public int getErrorCode() { return 0; }
            public com.qq.e.comm.plugin.base.ad.dynamic.DynamicRewardCallback getSecId() { return null; }
            public boolean isCompleted() { return false; }
            public boolean isSuccess() { return false; }
            public void request(java.lang.String p0, java.util.Map<java.lang.String,java.lang.String> p1, java.lang.Object p2) {}
        }
    }
}
