package com.qq.e.comm.plugin.base.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tells the server about one shown ad besides the ad itself: the view it is shown
 * in (size, whether the page may be left) and extra report fields.
 */
public class AdItem {

    /** The ad's view on screen. */
    public static class ViewInfo {
        private int width;
        private int height;
        private boolean canExit;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setCanExit(boolean canExit) {
            this.canExit = canExit;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("width", width).put("height", height).put("can_exit", canExit ? 1 : 0);
        }
    }

    /** Where and when the ad was touched: the view size, down and up points and times, and whether the finger moved. */
    public static class ClickInfo {
        private int width;
        private int height;
        private float downX;
        private float downY;
        private float upX;
        private float upY;
        private long downTime;
        private long upTime;
        private boolean moved;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setDownX(float downX) {
            this.downX = downX;
        }

        public void setDownY(float downY) {
            this.downY = downY;
        }

        public void setUpX(float upX) {
            this.upX = upX;
        }

        public void setUpY(float upY) {
            this.upY = upY;
        }

        public void setDownTime(long downTime) {
            this.downTime = downTime;
        }

        public void setUpTime(long upTime) {
            this.upTime = upTime;
        }

        public void setMoved(boolean moved) {
            this.moved = moved;
        }

        public boolean isMoved() {
            return moved;
        }

        /** Clears the points, times and the moved flag for a new touch; the view size stays. */
        public void reset() {
            downX = downY = upX = upY = 0;
            downTime = upTime = 0;
            moved = false;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("width", width).put("height", height)
                    .put("down_x", downX).put("down_y", downY).put("up_x", upX).put("up_y", upY)
                    .put("down_time", downTime).put("up_time", upTime).put("moved", moved ? 1 : 0);
        }
    }

    /** Extra fields sent with the ad's reports. */
    public static class ReportInfo {
        private final JSONObject fields = new JSONObject();

        public void put(String key, Object value) throws JSONException {
            fields.put(key, value);
        }

        public JSONObject getFields() {
            return fields;
        }
    }

    private final ViewInfo viewInfo = new ViewInfo();
    private final ReportInfo reportInfo = new ReportInfo();
    private final ClickInfo clickInfo = new ClickInfo();

    public ViewInfo getViewInfo() {
        return viewInfo;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    /** {"view": {"width", "height", "can_exit"}, "click": {...}, "report": {...}} */
    public String toJsonString() throws JSONException {
        return new JSONObject().put("view", viewInfo.toJson()).put("click", clickInfo.toJson())
                .put("report", reportInfo.getFields()).toString();
    }
}
