package com.qq.e.comm.plugin.tangramrewardvideo.widget;

public class CustomDialog {
    public void cancel() {}
    public boolean show(java.lang.Object p0, java.util.Map<java.lang.String,java.lang.Object> p1) { return false; }
    public static class OnButtonClickListener {
        public void onButtonClick(int p0) {}
    }
}
