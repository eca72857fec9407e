package com.qq.e.comm.plugin.base.ad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.util.ScreenUtil;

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
        private int x;
        private int y;
        private int screenWidth;
        private int screenHeight;
        private String templateId;

        /** The view's left edge in its window. */
        public void setX(int x) {
            this.x = x;
        }

        /** The view's top edge in its window. */
        public void setY(int y) {
            this.y = y;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setCanExit(boolean canExit) {
            this.canExit = canExit;
        }

        /** The template the ad is drawn with, sent as "template_id" when set. */
        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("width", width).put("height", height).put("can_exit", canExit ? 1 : 0)
                    .put("x", x).put("y", y).put("screen_width", screenWidth).put("screen_height", screenHeight)
                    .putOpt("template_id", templateId);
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

    /**
     * Adds the fields every click's anti-spam json carries to the given json: the screen size
     * ("sw", "sh", unless given already) and the SDK version ("sdk_version").
     */
    public static void appendParams(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            Context context = GDTADManager.getInstance().getAppContext();
            if (context != null) {
                if (!json.has("sw")) {
                    json.put("sw", String.valueOf(ScreenUtil.getScreenWidth(context)));
                }
                if (!json.has("sh")) {
                    json.put("sh", String.valueOf(ScreenUtil.getScreenHeight(context)));
                }
            }
            json.put("sdk_version", SDKStatus.getIntegrationSDKVersion());
        } catch (JSONException e) {
            // keys are fixed strings
        }
    }

    private long clickTime;
    private final ViewInfo viewInfo = new ViewInfo();
    private final ReportInfo reportInfo = new ReportInfo();
    private final ClickInfo clickInfo = new ClickInfo();
    private float touchDownX;
    private float touchDownY;

    public ViewInfo getViewInfo() {
        return viewInfo;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    /**
     * Records a touch on the ad's view into the click info: a down starts a new touch (point and
     * time), an up ends it and marks whether the finger moved more than the touch slop.
     */
    public void onTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clickInfo.reset();
                clickInfo.setDownX(event.getRawX());
                clickInfo.setDownY(event.getRawY());
                clickInfo.setDownTime(event.getEventTime());
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                clickInfo.setUpX(event.getRawX());
                clickInfo.setUpY(event.getRawY());
                clickInfo.setUpTime(event.getEventTime());
                int slop = ViewConfiguration.getTouchSlop();
                clickInfo.setMoved(Math.abs(event.getRawX() - touchDownX) > slop
                        || Math.abs(event.getRawY() - touchDownY) > slop);
                break;
            default:
                break;
        }
    }

    /** When the ad was last shown or clicked (ms), sent as "click_time" when set. */
    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    /** {"view": {"width", "height", "can_exit"}, "click": {...}, "report": {...}, "click_time"} */
    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject().put("view", viewInfo.toJson()).put("click", clickInfo.toJson())
                .put("report", reportInfo.getFields());
        if (clickTime > 0) {
            json.put("click_time", clickTime);
        }
        return json.toString();
    }
}
