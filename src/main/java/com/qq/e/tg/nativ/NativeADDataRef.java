package com.qq.e.tg.nativ;

import android.view.View;

import java.util.List;

/**
 * One loaded native ad as the host sees it: its texts, images and app facts, and the calls the host
 * makes when it shows (onExposured) or is clicked (onClicked).
 */
public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    int getECPM();

    String getECPMLevel();

    boolean isAPP();

    /** App download status (see the download module's status codes), -1 for other ads. */
    int getAPPStatus();

    int getProgress();

    int getAPPScore();

    double getAPPPrice();

    long getDownloadCount();

    /** The host showed the ad in the view. */
    void onExposured(View view);

    /** The host's view of the ad was clicked. */
    void onClicked(View view);

    /** The user does not want to see this ad. */
    void negativeFeedback();

    /** Whether both are the same ad. */
    boolean equalsAdData(NativeADDataRef other);
}
