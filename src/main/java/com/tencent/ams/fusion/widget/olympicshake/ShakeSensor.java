package com.tencent.ams.fusion.widget.olympicshake;

public class ShakeSensor {
    public ShakeSensor() {}
    public ShakeSensor(android.content.Context p0) {}
    public void pause() {}
    public void register() {}
    public void reset() {}
    public void resume() {}
    public boolean setShakeFactor(float p0, float p1, float p2) { return false; }
    public boolean setShakeListener(com.tencent.ams.fusion.widget.olympicshake.OnShakeListener p0) { return false; }
    public void setShakeValue(float p0, int p1) {}
    public void unregister() {}
}
