package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

import com.qq.e.comm.plugin.webview.tangram.TangramJsServiceHandler;

import org.json.JSONObject;

/**
 * The "videoService" JS handler of the reward picture page's end card. The page counts as loaded
 * once its script has asked for the ad info; a close from the script closes the end card with
 * code 2 (code 1 is the native close button).
 */
public class EndcardServiceHandler extends TangramJsServiceHandler {

    public static final int CLOSE_BY_SCRIPT = 2;

    private volatile EndcardServiceListener listener;
    private volatile boolean pageSuccess = false;
    private volatile boolean stopped = false;

    public EndcardServiceHandler(String serviceName, EndcardServiceListener listener, JSONObject adInfo) {
        super(serviceName, adInfo);
        this.listener = listener;
    }

    public boolean isPageSuccess() {
        return pageSuccess;
    }

    @Override
    public void onAdInfoReady() {
        pageSuccess = true;
        EndcardServiceListener l = listener;
        if (l != null) {
            l.onEndCardLoaded(true);
        }
    }

    @Override
    public void onAdInfoError() {
        EndcardServiceListener l = listener;
        if (l != null) {
            l.onEndCardLoaded(false);
        }
    }

    @Override
    public void onVideoClose() {
        EndcardServiceListener l = listener;
        if (l != null && !stopped) {
            l.closeWithCode(CLOSE_BY_SCRIPT);
        }
    }

    public void pause() {
        pauseAllSensors();
    }

    public void resume() {
        if (!stopped) {
            resumeAllSensors();
        }
    }

    public void stop() {
        stopped = true;
        unregisterAllSensors();
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
