package com.qq.e.tg.tangram.pointservice;

import org.json.JSONObject;

/**
 * The media's listener of the ad point service.
 */
public interface TGADPointInfoListener {

    /** The points the server answered (its json). */
    void noticeAdPointsInfo(JSONObject pointsInfo);

    void noticeAdPointInstanceInitSuccess(TGAdPointInfo adPointInfo);

    void noticeAdPointInstanceInitFailed(int errorCode);
}
