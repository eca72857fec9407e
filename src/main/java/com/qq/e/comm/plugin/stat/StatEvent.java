package com.qq.e.comm.plugin.stat;

public class StatEvent {
    public void put(java.lang.String p0, int p1) {}
    public void put(java.lang.String p0, java.lang.String p1) {}
    public void put(java.lang.String p0, long p1) {}
    public void setAdFirstCategory(int p0) {}
    public void setAdId(java.lang.Object p0) {}
    public void setAdvertiserId(int p0) {}
    public java.lang.String setCl(java.lang.String p0) { return null; }
    public void setClickId(java.lang.String p0) {}
    public void setCostTime(long p0) {}
    public void setDuration(long p0) {}
    public java.lang.Object setExt(org.json.JSONObject p0) { return null; }
    public void setExtInfo(org.json.JSONObject p0) {}
    public void setExtra(org.json.JSONObject p0) {}
    public void setInnerAdShowType(int p0) {}
    public void setPosId(java.lang.String p0) {}
    public void setProductType(int p0) {}
    public void setTraceId(java.lang.String p0) {}
}
