package com.qq.e.comm.plugin.settings;

public class SettingsManager {
    public org.json.JSONObject getFuncSwitch() { return null; }
    public static com.qq.e.comm.plugin.settings.SettingsManager getInstance() { return null; }
}
