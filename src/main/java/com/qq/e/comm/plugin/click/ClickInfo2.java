/*
 * Holds the state of one click: whether it happened, its URL, an arbitrary payload, the TouchJudge
 * that checked it, and a JSON object of extras. The extras object is created once in the
 * constructor and never replaced, so callers add to the instance returned by getExtras.
 */
package com.qq.e.comm.plugin.click;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONObject;

public class ClickInfo2 {
    /**
     * Left null by the constructor until setTouchJudge is called.
     */
    private TouchJudge touchJudge;
    private final JSONObject extras;
    private boolean clicked;
    private String clickUrl;
    private Object payload;

    public ClickInfo2() {
        this.extras = JsonUtil.createJsonObject();
        this.clicked = false;
        this.clickUrl = null;
        this.payload = null;
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public TouchJudge getTouchJudge() {
        return this.touchJudge;
    }

    public JSONObject getExtras() {
        return this.extras;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setTouchJudge(TouchJudge touchJudge) {
        this.touchJudge = touchJudge;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setPayload(Object o) {
        this.payload = o;
    }

}
