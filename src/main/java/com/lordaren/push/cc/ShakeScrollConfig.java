package com.lordaren.push.cc;

public class ShakeScrollConfig {
    public com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData adData;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public int getHotAreaLeft() { return 0; }
    public int getHotAreaRight() { return 0; }
    public void setAutoCalibrateDirection(java.lang.Object p0) {}
    public void setDailyMaxScrollTimes(java.lang.Object p0) {}
    public boolean setForegroundChecker(com.lordaren.push.cc.ForegroundChecker p0) { return false; }
    public void setHasPopupWindow(java.lang.Object p0) {}
    public void setHotAreaHeight(int p0) {}
    public void setHotAreaLeft(int p0) {}
    public void setHotAreaRight(int p0) {}
    public void setHotAreaTop(int p0) {}
    public void setHotAreaWidth(int p0) {}
    public boolean setInitDegreeProtect(boolean p0) { return false; }
    public void setIntervalCount(java.lang.Object p0) {}
    public void setJumpDirection(java.lang.Object p0) {}
    public void setJumpRadian(java.lang.Object p0) {}
    public void setJumpRate(java.lang.Object p0) {}
    public boolean setMinXProtect(boolean p0) { return false; }
    public boolean setMinYProtect(boolean p0) { return false; }
    public java.lang.Object setRollbackAnimation(java.lang.Object p0) { return null; }
    public void setScreenBitmap(java.lang.Object p0) {}
    public boolean setSensorType(java.lang.Object p0) { return false; }
}
