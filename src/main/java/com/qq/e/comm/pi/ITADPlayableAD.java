package com.qq.e.comm.pi;

public interface ITADPlayableAD {
    java.lang.String getPlayableADLogFileDir();
    com.qq.e.tg.playable.TADPlayableInfo getPlayableInfo(org.json.JSONObject p0);
    java.lang.String getPlayableSDKVersion();
    void init(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.qq.e.tg.playable.TADPlayableADListener p3);
    boolean isPlayableSDKInitSuccess();
    void preloadPlayablePkg(java.lang.String[] p0, com.qq.e.tg.playable.TADPlayableADListener.PreloadPkgListener p1);
    void show(android.view.ViewGroup p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, com.qq.e.tg.playable.TADPlayableADListener.EventListener p4);
}
