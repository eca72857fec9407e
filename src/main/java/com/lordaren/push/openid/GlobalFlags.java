/*
 * Two process-wide static boolean flags, both starting out false.
 */
package com.lordaren.push.openid;

public class GlobalFlags {
    public static boolean firstFlag = false;
    public static boolean secondFlag = false;
}
