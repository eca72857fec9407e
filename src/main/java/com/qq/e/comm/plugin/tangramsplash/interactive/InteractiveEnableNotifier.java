package com.qq.e.comm.plugin.tangramsplash.interactive;

public class InteractiveEnableNotifier {
    public static class EnableCallback {
        public com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener interactiveLifeListener;
        public java.lang.Object showEnabled;
        public void onEnableChanged(boolean p0) {}
        public void onWidgetEnableChanged(java.lang.Object p0) {}
        public void prepareShow() {}
        public boolean registerEnableCallback(com.qq.e.comm.plugin.tangramsplash.interactive.clickslide.EnableCallback p0) { return false; }
    }
}
