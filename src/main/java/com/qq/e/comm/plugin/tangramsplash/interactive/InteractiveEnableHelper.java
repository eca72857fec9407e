package com.qq.e.comm.plugin.tangramsplash.interactive;

public class InteractiveEnableHelper {
    public static class EnableCallback {
        public java.lang.Object drawEnabled;
        public void attachDrawView() {}
        public boolean getCallbackForEnable(com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveEnableHelper.EnableCallback p0) { return false; }
        public void onEnableResult(boolean p0) {}
        public void setDrawEnabled(java.lang.Object p0) {}
    }
}
