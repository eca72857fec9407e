/*
 * Carries one action report: an actionType and a foreBack value together with three identity
 * strings (qimei36, deviceId, uid). Each field is tagged with its @JsonField key, and the class
 * adds plain getters, setters and a toString for logging.
 */
package com.lordaren.push.matrix.core.bean;

import androidx.annotation.NonNull;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class ActionReportReqBean implements Serializable {
    /**
     * Both int fields default to 0 until set, so a report built without setForeBack or
     * setActionType still carries 0 for them.
     */
    @JsonField("fore_back")
    public int foreBack;
    @JsonField("action_type")
    public int actionType;
    @JsonField("qimei36")
    public String qimei36;
    @JsonField("device_id")
    public String deviceId;
    @JsonField("uid")
    public String uid;

    public int getActionType() {
        return actionType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getForeBack() {
        return foreBack;
    }

    public String getQimei36() {
        return qimei36;
    }

    public String getUid() {
        return uid;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setForeBack(int foreBack) {
        this.foreBack = foreBack;
    }

    public void setQimei36(String qimei36) {
        this.qimei36 = qimei36;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    @NonNull
    public String toString() {
        // String fields are printed inside quotes, so a null prints as 'null' in quotes, while the
        // ints print bare.
        return "ActionReportReqBean{" +
                "foreBack=" + foreBack +
                ", actionType=" + actionType +
                ", qimei36='" + qimei36 + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
