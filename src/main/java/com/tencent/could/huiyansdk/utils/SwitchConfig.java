/*
 * Single shared holder of an enabled flag, which PermissionUtils checks before logging errors.
 */
package com.tencent.could.huiyansdk.utils;

public class SwitchConfig {

    // 全局开关，默认开启
    public boolean enabled = true;
    public boolean overridden = false;

    public static final class InstanceHolder {
        public static final SwitchConfig INSTANCE = new SwitchConfig();
    }

}
