package com.tencent.ams.fusion.widget.worldcupslide;

public class WorldCupSlideView {
    public WorldCupSlideView() {}
    public WorldCupSlideView(android.content.Context p0) {}
    public void setCallBack(java.lang.Object p0) {}
    public void setEnabled(boolean p0) {}
    public void setHotArea(int p0, int p1, int p2, int p3) {}
    public void setMainIcon(android.graphics.Bitmap p0) {}
    public void setSlideThreshold(java.lang.Object p0) {}
    public void setText(java.lang.Object p0, java.lang.Object p1) {}
    public void setVisibility(int p0) {}
    public void start() {}
    public void stop() {}
    public static class CallBack {
        public com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener lifeListener;
        public void notifyInteractError() {}
        public void notifyInteractFail() {}
        public void notifyInteractStart() {}
        public void onAnimationFinish() {}
        public void onError(int p0) {}
        public void onInteractFail(int p0, float p1, float p2) {}
        public void onInteractStart(float p0, float p1) {}
        public void onInteractSuccess(float p0, float p1) {}
    }
}
