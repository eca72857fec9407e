/*
 * Request bean holding only an appId and a deviceId under the keys appid and device_id, the same
 * pair that PushAssistOptionBean carries next to its no_assist value.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class PullAssistOptionReqBean implements Serializable {
    /**
     * appId defaults to 0 and deviceId to null until they are set.
     */
    @JsonField("appid")
    public int appId;
    @JsonField("device_id")
    public String deviceId;

    public int getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "SendAssistOptionBean{" +
                "appId=" + appId +
                ", deviceId='" + deviceId +
                "}";
    }
}
