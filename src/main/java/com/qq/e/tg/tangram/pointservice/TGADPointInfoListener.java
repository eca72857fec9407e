package com.qq.e.tg.tangram.pointservice;

public class TGADPointInfoListener {
    public void noticeAdPointInstanceInitFailed(int p0) {}
    public void noticeAdPointInstanceInitSuccess(com.qq.e.tg.tangram.pointservice.TGAdPointInfo p0) {}
    public void noticeAdPointsInfo(org.json.JSONObject p0) {}
}
