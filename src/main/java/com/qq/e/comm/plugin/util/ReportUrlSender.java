package com.qq.e.comm.plugin.util;

public class ReportUrlSender {
    public static com.qq.e.comm.plugin.tangramrewardvideo.Callback send(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.Callback p1) { return null; }
    public interface Callback {
        void onFail(int p0);
        void onSuccess();
    }
}
