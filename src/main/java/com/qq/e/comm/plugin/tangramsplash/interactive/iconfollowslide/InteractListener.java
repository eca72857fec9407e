package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

public class InteractListener {
    public boolean mInteractFinished;
    public java.lang.Object mInteractiveInfo;
    public com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener mLifeListener;
    public void onAnimatorFinish() {}
    public void onAnimatorStart() {}
    public void onInteractAnimatorFinish() {}
    public void onInteractAnimatorStart() {}
    public void onInteractResult(int p0, boolean p1, int p2, android.graphics.Point p3, float p4) {}
}
