/*
 * Holds one app's assist option: appId and deviceId plus disableAssist under the no_assist key,
 * which combines the request pair of PullAssistOptionReqBean with the single field of
 * PullAssistOptionRspBean.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class PushAssistOptionBean implements Serializable {
    @JsonField("appid")
    public int appId;
    @JsonField("device_id")
    public String deviceId;
    /**
     * An int, not a boolean, and 0 until setDisableAssist is called or the field is written.
     */
    @JsonField("no_assist")
    public int disableAssist;

    public int getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDisableAssist() {
        return disableAssist;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDisableAssist(int disableAssist) {
        this.disableAssist = disableAssist;
    }

    @Override
    public String toString() {
        return "SendAssistOptionBean{" +
                "appId=" + appId +
                ", deviceId='" + deviceId + '\'' +
                ", disableAssist=" + disableAssist +
                '}';
    }
}
