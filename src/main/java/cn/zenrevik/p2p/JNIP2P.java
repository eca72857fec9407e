/*
 * Declares native calls for a download engine: identity and configuration setters, starting and
 * cancelling a download, a network switch, and cache path and cleanup. The class loads no library
 * itself, so these methods must be linked by a library loaded elsewhere before the first call.
 */
package cn.zenrevik.p2p;

public class JNIP2P {
    public static native void init();

    public static native void SetUID(long uid);

    public static native void SetVersion(String pszVersion);

    public static native void SetInstallSource(String source);

    /**
     * Takes a request id, a rid, a URL, a name, quality and type codes, a format, a weight and an
     * MD5 value, plus a flag and an untyped callback object, and returns a long.
     */
    public static native long down(long lReqId, long lRid, String szURL, String szDocName, int nQuality, int nType,
                                   String szFmt, long lWeight, String szMD5CheckSum, boolean bAbortWhenAllPeerFailed, Object callback);

    public static native void cancel(long lRid);

    public static native void enableNetwork(boolean enable);

    public static native void SetConfigItem(String key, String value);

    public static native void SetCachePath(String value);

    public static native void DeleteCache(long lMaxDiskSpace, long lMinDiskFreeSpace);

}
