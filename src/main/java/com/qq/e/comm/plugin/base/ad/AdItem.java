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

    public ViewInfo getViewInfo() {
        return viewInfo;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    /** {"view": {"width", "height", "can_exit"}, "report": {...}} */
    public String toJsonString() throws JSONException {
        return new JSONObject().put("view", viewInfo.toJson()).put("report", reportInfo.getFields()).toString();
    }
}
