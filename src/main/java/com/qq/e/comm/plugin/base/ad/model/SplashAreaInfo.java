package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * Where a part of a splash widget sits on the screen: one object of the ad's "splash_area_info" list
 * (or the "area_info" of a carousel item). Its "type" tells which part it places (e.g. 3 the slide
 * area, 7 the flip card). Sizes are ratios of the screen (in parts of 100000, see DensityUtil); the
 * start and end times are the progress of the splash (ms since it showed) while the area is active.
 */
public class SplashAreaInfo {
    private final int leftMargin;
    private final int rightMargin;
    private final int bottomMargin;
    private final int width;
    private final int height;
    private final int startTime;
    private final int endTime;
    private final int heightRatio;
    private final int topMargin;
    private final int widthRatio;

    public SplashAreaInfo(JSONObject json) {
        JSONObject area = json != null ? json : new JSONObject();
        leftMargin = area.optInt("left_margin");
        rightMargin = area.optInt("right_margin");
        bottomMargin = area.optInt("bottom_margin");
        width = area.optInt("width");
        height = area.optInt("height");
        startTime = area.optInt("start_time");
        endTime = area.optInt("end_time", Integer.MAX_VALUE);
        heightRatio = area.optInt("height_ratio");
        topMargin = area.optInt("top_margin");
        widthRatio = area.optInt("width_ratio");
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    /** Distance of the area from the top of the screen ("top_margin", a ratio of the screen height). */
    public int getTopMargin() {
        return topMargin;
    }

    /** Width of the area as a ratio of the width between its margins (parts of 100000, see DensityUtil.scaleSize). */
    public int getWidthRatio() {
        return widthRatio;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Progress (ms since the splash showed) from which the area is active. */
    public int getStartTime() {
        return startTime;
    }

    /** Progress (ms) from which the area is no longer active; no "end_time" = until the splash ends. */
    public int getEndTime() {
        return endTime;
    }

    /** Height of the area as a ratio of its width (parts of 100000, see DensityUtil.scaleHeight); 0 = not given. */
    public int getHeightRatio() {
        return heightRatio;
    }
}
