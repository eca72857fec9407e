/*
 * Holds the settings for one assist entry next to this app's own state. The @JsonField-tagged
 * fields carry an appid, a package name, activity and instrumentation class names, two content
 * provider URIs, a priority and a delay_ms value. The untagged my- fields, by their own comments,
 * hold this app's own appId, deviceId and package name, kept apart from the tagged appId and
 * packageName. Several untagged names (assistId, isAlive, aliveTime, assisteeForeBack) also appear
 * in AssistResultBean, and every value is plain public state with getters and setters.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class AssistConfigBean implements Serializable {
    @JsonField("appid")
    public int appId;
    @JsonField("package")
    public String packageName;
    @JsonField("activity_class")
    public String activityClassName;
    @JsonField("instrumentation_class")
    public String instrumentationClassName;
    @JsonField("content_provider_uri")
    public String contentProviderUri;
    @JsonField("content_provider_uri_callback")
    public String contentProviderUriCallback;
    /**
     * The field name is capitalised as Priority, while its getter and setter are still getPriority
     * and setPriority.
     */
    @JsonField("priority")
    public int Priority;
    @JsonField("delay_ms")
    public int delayMS;
    public int myAppId;//自己的appId
    public String myDeviceId;//自己的deviceId
    public String myPackageName;//我自己的包名
    public String assistId;//拉活标识
    /**
     * isAlive and aliveTime are ints, not a boolean or a long, and nothing in this class checks
     * their range.
     */
    public int isAlive;//我是否存活
    public int aliveTime;//存活时长
    public int assisteeForeBack;//前后台

    public String getActivityClassName() {
        return activityClassName;
    }

    public int getAliveTime() {
        return aliveTime;
    }

    public int getAppId() {
        return appId;
    }

    public String getAssistId() {
        return assistId;
    }

    public int getAssisteeForeBack() {
        return assisteeForeBack;
    }

    public String getContentProviderUri() {
        return contentProviderUri;
    }

    public String getContentProviderUriCallback() {
        return contentProviderUriCallback;
    }

    public int getDelayMS() {
        return delayMS;
    }

    public String getInstrumentationClassName() {
        return instrumentationClassName;
    }

    public int getIsAlive() {
        return isAlive;
    }

    public int getMyAppId() {
        return myAppId;
    }

    public String getMyDeviceId() {
        return myDeviceId;
    }

    public String getMyPackageName() {
        return myPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return Priority;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public void setAliveTime(int aliveTime) {
        this.aliveTime = aliveTime;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public void setAssisteeForeBack(int assisteeForeBack) {
        this.assisteeForeBack = assisteeForeBack;
    }

    public void setContentProviderUri(String contentProviderUri) {
        this.contentProviderUri = contentProviderUri;
    }

    public void setContentProviderUriCallback(String contentProviderUriCallback) {
        this.contentProviderUriCallback = contentProviderUriCallback;
    }

    public void setDelayMS(int delayMS) {
        this.delayMS = delayMS;
    }

    public void setInstrumentationClassName(String instrumentationClassName) {
        this.instrumentationClassName = instrumentationClassName;
    }

    public void setIsAlive(int isAlive) {
        this.isAlive = isAlive;
    }

    public void setMyAppId(int myAppId) {
        this.myAppId = myAppId;
    }

    public void setMyDeviceId(String myDeviceId) {
        this.myDeviceId = myDeviceId;
    }

    public void setMyPackageName(String myPackageName) {
        this.myPackageName = myPackageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The parameter differs from the field Priority only in case, so the plain assignment writes
     * the field without needing this.
     */
    public void setPriority(int priority) {
        Priority = priority;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, tagged and untagged, so one log line shows both the keyed
        // settings and the untagged own-state values.
        return "AssistConfigBean{" +
                "appId=" + appId +
                ", packageName='" + packageName + '\'' +
                ", activityClassName='" + activityClassName + '\'' +
                ", instrumentationClassName='" + instrumentationClassName + '\'' +
                ", contentProviderUri='" + contentProviderUri + '\'' +
                ", contentProviderUriCallback='" + contentProviderUriCallback + '\'' +
                ", Priority=" + Priority +
                ", delayMS=" + delayMS +
                ", myAppId=" + myAppId +
                ", myDeviceId='" + myDeviceId + '\'' +
                ", myPackageName='" + myPackageName + '\'' +
                ", assistId='" + assistId + '\'' +
                ", isAlive=" + isAlive +
                ", aliveTime=" + aliveTime +
                ", assisteeForeBack=" + assisteeForeBack +
                '}';
    }

}
