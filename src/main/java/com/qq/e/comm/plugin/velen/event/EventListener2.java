package com.qq.e.comm.plugin.velen.event;

public interface EventListener2 {
    void onEvent(int p0, org.json.JSONObject p1);
}
