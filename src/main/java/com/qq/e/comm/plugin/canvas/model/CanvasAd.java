package com.qq.e.comm.plugin.canvas.model;

public class CanvasAd {
    public CanvasAd() {}
    public CanvasAd(org.json.JSONObject p0) {}
    public boolean getAdInfo() { return false; }
    public boolean isCanvasAd() { return false; }
    public boolean isValid() { return false; }
}
