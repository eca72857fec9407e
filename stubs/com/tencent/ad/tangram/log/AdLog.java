// Stand-in for the outside SDK class com.tencent.ad.tangram.log.AdLog (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.log;

public class AdLog {
    public static void e(java.lang.String p0, java.lang.String p1) {}
}
