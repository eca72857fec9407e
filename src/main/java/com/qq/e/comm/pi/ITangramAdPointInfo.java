package com.qq.e.comm.pi;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.tg.tangram.pointservice.TGADPointInfoListener;
import com.qq.e.tg.tangram.pointservice.TGAdPointInfo;

/**
 * The ad point service: polls the server for the points (times and places) at which the media
 * may show push ads and hands them to the media's listener.
 */
public interface ITangramAdPointInfo {

    /** Starts (or resumes after stopAdPointService) polling. */
    void requestAdPointService();

    /** The pass-through info of the push ad just shown, sent with the next requests. */
    void updatePointInfoAfterExposure(String nowPushAdPassThroughInfo);

    void setLoadAdParams(LoadAdParams loadAdParams);

    /** How the media was opened (notify type), sent with the requests. */
    void setAppSource(int notifyType);

    void setAdPointInfoListener(TGADPointInfoListener listener);

    void setIsUseTestPointServiceEnv(boolean isUseTestEnv);

    void onEnterForeground();

    void onEnterBackground();

    /** The media's handle on the service is ready. */
    void noticeAdPointInstanceInitSuccess(TGAdPointInfo tangramAdPointInfo);

    void noticeAdPointInstanceInitFailed(int errorCode);

    void stopAdPointService();
}
