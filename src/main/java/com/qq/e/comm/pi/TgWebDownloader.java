package com.qq.e.comm.pi;

public class TgWebDownloader {
    public boolean doDownload(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, long p4, com.qq.e.comm.plugin.tangramrewardvideo.Callback p5) { return false; }
    public interface Callback extends com.qq.e.comm.plugin.tangramrewardvideo.Callback {
        void onSuccess();
    }
}
