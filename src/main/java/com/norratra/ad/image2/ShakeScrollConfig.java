/*
 * Mutable bag of shake-and-scroll settings. Field initializers and the constructor fill in the
 * defaults, and callers then overwrite the public fields directly. toString renders the fields for
 * logs, showing sensorType by its SensorTypes name.
 */
package com.norratra.ad.image2;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ShakeScrollConfig {
    public int buttonBottomMargin;
    public int buttonLeftMargin;
    public int buttonRightMargin;
    /**
     * Defaults to 60, with degreeB at 30, both assigned in the constructor rather than here.
     */
    public int degreeA;
    public int degreeB;
    /**
     * All three protect flags default to true in the constructor.
     */
    public boolean enableOrientationInitDegreeProtect;
    public boolean enableOrientationMinXProtect;
    public boolean enableOrientationMinYProtect;
    public String mainContent;
    /**
     * Parsed from an ARGB hex string each time an instance is created.
     */
    public int backgroundHighLightColor = Color.parseColor("#CCB0B0B0");
    public int shakeScrollJumpType = 3;
    public int guideIconMargin = 0;
    public int shakeScrollGuideIconType = 3;
    public Bitmap scrollIcon = null;
    public String subContent;
    public int scrollButtonHeight = 0;
    public int scrollTotalTime = 1000;
    // Sizes in px worked out from the ad's screen fractions (0 = the widget's default).
    public int iconHeight = 0;
    public int leftScrollDistance = 0;
    public int rightScrollDistance = 0;
    public int scrollBarHeight = 0;
    /**
     * Default 3, which toString shows as MIX; codes outside 1 to 3 show as "null".
     */
    public int sensorType = 3;

    /**
     * Sets the degree, text, margin and protect defaults; every other default comes from the field
     * initializers, which run before this body.
     */
    public ShakeScrollConfig() {
        this.degreeA = 60;
        this.degreeB = 30;
        this.mainContent = "扭转手机 向右滚动";
        this.subContent = "跳转详情页或第三方应用";
        this.buttonLeftMargin = 0;
        this.buttonRightMargin = 0;
        this.buttonBottomMargin = 0;
        this.enableOrientationInitDegreeProtect = true;
        this.enableOrientationMinXProtect = true;
        this.enableOrientationMinYProtect = true;
    }

    @Override
    public final String toString() {
        // Lists every field except the four px sizes; scrollIcon appears through Bitmap's own
        // toString, and a null icon prints as "null".
        return "ShakeScrollConfig{degreeA=" + this.degreeA + ", degreeB=" + this.degreeB + ", backgroundHighLightColor=" + this.backgroundHighLightColor + ", shakeScrollJumpType=" + this.shakeScrollJumpType + ", scrollButtonHeight=" + this.scrollButtonHeight + ", guideIconMargin=" + this.guideIconMargin + ", shakeScrollGuideIconType=" + this.shakeScrollGuideIconType + ", scrollIcon=" + this.scrollIcon + ", mainContent=\'" + this.mainContent + "\'" + ", subContent=\'" + this.subContent + "\'" + ", buttonLeftMargin=" + this.buttonLeftMargin + ", buttonRightMargin=" + this.buttonRightMargin + ", buttonBottomMargin=" + this.buttonBottomMargin + ", scrollTotalTime=" + this.scrollTotalTime + ", sensorType=" + SensorTypes.sensorTypeName(this.sensorType) + ", enableOrientationInitDegreeProtect=" + this.enableOrientationInitDegreeProtect + ", enableOrientationMinXProtect=" + this.enableOrientationMinXProtect + ", enableOrientationMinYProtect=" + this.enableOrientationMinYProtect + "}";
    }
}
