package com.qq.e.comm.plugin.config;

public class SettingsManager {
    public java.lang.Object getFuncSwitch(java.lang.String p0) { return null; }
    public static com.qq.e.comm.plugin.config.SettingsManager getInstance() { return null; }
    public int getInt(java.lang.Object p0, java.lang.String p1, int p2) { return 0; }
    public int getInteger(java.lang.Object p0, java.lang.String p1, int p2) { return 0; }
    public java.lang.String getString(java.lang.Object p0, java.lang.String p1) { return null; }
    public java.lang.String getString(java.lang.String p0, java.lang.String p1) { return null; }
    public void setExperimentIds(java.lang.Object p0) {}
}
