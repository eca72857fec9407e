/*
 * Maps a flag to 1 only when it equals 1, and every other value to 0.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class FlagUtil {

    public static int normalizeFlag(int flag) {
        switch (flag) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

}
