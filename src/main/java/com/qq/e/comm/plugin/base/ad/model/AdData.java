package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * A splash ad: the ad json (AdModel) with what the splash selection adds: whether it is a one-shot
 * splash ("oneshot": 1 in its json), whether the real-time request chose it to play first, and
 * whether it shows on a hot launch (the app came back from the background).
 */
public class AdData extends AdModel {
    private boolean oneShot;
    private boolean realtimeFirstPlayOrder;
    private boolean hotLaunch;

    @Override
    public void initFromJson(JSONObject object) {
        super.initFromJson(object);
        oneShot = object != null && object.optInt("oneshot") == 1;
    }

    public boolean isOneShot() {
        return oneShot;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public boolean isRealtimeFirstPlayOrder() {
        return realtimeFirstPlayOrder;
    }

    public void setRealtimeFirstPlayOrder(boolean realtimeFirstPlayOrder) {
        this.realtimeFirstPlayOrder = realtimeFirstPlayOrder;
    }

    public boolean isHotLaunch() {
        return hotLaunch;
    }

    public void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }
}
