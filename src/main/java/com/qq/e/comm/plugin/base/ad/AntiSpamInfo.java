package com.qq.e.comm.plugin.base.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the click's anti-spam check gets: when the ad was clicked and how it was touched (ad view
 * size, touch begin and end times and points, screen size).
 */
public class AntiSpamInfo {

    /** The touch on the ad view. */
    public static class TouchInfo {
        private int adWidth;
        private int adHeight;
        private long touchBeginTime;
        private long touchEndTime;
        private float startX;
        private float startY;
        private float endX;
        private float endY;
        private int screenWidth;
        private int screenHeight;

        public void setAdWidth(int adWidth) {
            this.adWidth = adWidth;
        }

        public void setAdHeight(int adHeight) {
            this.adHeight = adHeight;
        }

        public void setTouchBeginTime(long touchBeginTime) {
            this.touchBeginTime = touchBeginTime;
        }

        public void setTouchEndTime(long touchEndTime) {
            this.touchEndTime = touchEndTime;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }

        public void setEndX(float endX) {
            this.endX = endX;
        }

        public void setEndY(float endY) {
            this.endY = endY;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("ad_w", adWidth).put("ad_h", adHeight)
                    .put("touch_begin_time", touchBeginTime).put("touch_end_time", touchEndTime)
                    .put("pos_sx", startX).put("pos_sy", startY).put("pos_ex", endX).put("pos_ey", endY)
                    .put("screen_w", screenWidth).put("screen_h", screenHeight);
        }
    }

    private long clickTime;
    private final TouchInfo touchInfo = new TouchInfo();

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public TouchInfo getTouchInfo() {
        return touchInfo;
    }

    /** The info as the json text the click url carries. */
    public String toJsonString() throws JSONException {
        JSONObject json = touchInfo.toJson();
        json.put("click_time", clickTime);
        return json.toString();
    }
}
