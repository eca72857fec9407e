package com.qq.e.comm.util;

/**
 * Turns an internal error code into the AdError the host sees: known codes map to public codes
 * and messages, the code itself is kept as the sub code.
 */
public class AdErrorConvertor {
    public static AdError formatErrorCode(int code) {
        switch (code) {
            case 2001:
                return new AdError(2001, "Init failed: internal error", code);
            case 4002:
                return new AdError(4002, "Required Activity/Service/Permission not declared in AndroidManifest.xml", code);
            case 200101:
                return new AdError(2003, "Init failed: SDK manager could not start", code);
            case 200102:
                return new AdError(2003, "Init failed: plugin factory unavailable", code);
            case 5004:
                return new AdError(5004, "No ad", code);
            default:
                return new AdError(6000, "Unknown error " + code, code);
        }
    }
}
