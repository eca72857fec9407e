package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

/**
 * What the reward picture page offers to the "videoService" script of its end card page.
 */
public interface EndcardServiceListener {

    void onEndCardLoaded(boolean successLoaded);

    boolean isEndCardWebViewShown();

    void clearEndCardPending();

    void closeWithCode(int code);
}
