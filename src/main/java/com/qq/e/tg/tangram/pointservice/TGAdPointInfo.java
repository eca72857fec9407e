package com.qq.e.tg.tangram.pointservice;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.ITangramAdPointInfo;

/**
 * The media's handle on the ad point service: what the media calls goes to the service; the
 * listener hears the points and when the handle is ready.
 */
public class TGAdPointInfo {

    private final ITangramAdPointInfo service;

    public TGAdPointInfo(ITangramAdPointInfo service, TGADPointInfoListener listener) {
        this.service = service;
        if (service != null) {
            service.setAdPointInfoListener(listener);
            service.noticeAdPointInstanceInitSuccess(this);
        } else if (listener != null) {
            listener.noticeAdPointInstanceInitFailed(-1);
        }
    }

    public void requestAdPointService() {
        if (service != null) {
            service.requestAdPointService();
        }
    }

    public void stopAdPointService() {
        if (service != null) {
            service.stopAdPointService();
        }
    }

    public void updatePointInfoAfterExposure(String passThroughInfo) {
        if (service != null) {
            service.updatePointInfoAfterExposure(passThroughInfo);
        }
    }

    public void setLoadAdParams(LoadAdParams params) {
        if (service != null) {
            service.setLoadAdParams(params);
        }
    }

    public void setAppSource(int notifyType) {
        if (service != null) {
            service.setAppSource(notifyType);
        }
    }

    public void onEnterForeground() {
        if (service != null) {
            service.onEnterForeground();
        }
    }

    public void onEnterBackground() {
        if (service != null) {
            service.onEnterBackground();
        }
    }
}
