/*
 * Global on/off flag, true by default; public and static, so any code may flip it.
 */
package com.lordaren.push.report;

public class Switches {
    public static boolean enabled = true;

    public static boolean getEnabled() {
        return enabled;
    }
}
