package com.qq.e.comm.plugin.base.setting;

public class SettingManager {
    public com.qq.e.comm.pi.TangramAuthorizeListener getAuthorizeListener() { return null; }
    public static com.qq.e.comm.plugin.base.setting.SettingManager getInstance() { return null; }
}
