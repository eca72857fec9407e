package com.qq.e.comm.plugin.base.ad;

public class AdType {
    public static final com.qq.e.comm.plugin.base.ad.AdType GDTNATIVEAD = null;
    public static final java.lang.Object IDLE_AD = null;
    public static final com.qq.e.comm.plugin.base.ad.AdType NATIVEEXPRESSAD = null;
    public static final int NATIVEUNIFIEDAD = 49394;
    public static final java.lang.String REWARDVIDEOAD = "x";
    public static final int SPLASH = 7141;
    public java.lang.Object getValue() { return null; }
}
