package com.qq.e.tg.download.interfaces;

public class ITGDC {
    public void setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.version.AdVersionAdapter> p0) {}
}
