// Stand-in for the outside SDK class com.tencent.ad.tangram.util.AdUriUtil (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.util;

public class AdUriUtil {
    public static java.lang.String getQueryParameter(android.net.Uri p0, java.lang.String p1) { return null; }
    public static android.net.Uri parse(java.lang.String p0) { return null; }
}
