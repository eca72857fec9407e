/*
 * Records the outcome of one assist attempt. Twelve @JsonField-keyed report fields pair the
 * assister and assistee app ids, device ids and foreBack values, and add an assist id, an assist
 * type, the alive state, the alive time and an abort reason. Three @JsonIgnore fields (callback
 * URI, original assist type, assister package name) are kept beside them. The class implements
 * Cloneable, and clone gives a field-by-field copy, while toString prints all fifteen fields.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.annotation.JsonIgnore;
import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class AssistResultBean implements Serializable, Cloneable {

    /**
     * Every int field defaults to 0 and every String to null until set, so an unset abortReason or
     * aliveTime reads as 0 rather than as missing.
     */
    @JsonField("report_type")
    public int reportType;

    @JsonField("assist_id")
    public String assistId;

    @JsonField("assister_appid")
    public int assisterAppid;

    @JsonField("assistee_appid")
    public int assisteeAppid;

    @JsonField("assister_device_id")
    public String assisterDeviceId;

    @JsonField("assistee_device_id")
    public String assisteeDeviceId;

    @JsonField("assist_type")
    public int assistType;

    @JsonField("is_alive")
    public int isAlive;

    @JsonField("alive_time")
    public int aliveTime;

    @JsonField("assister_fore_back")
    public int assisterForeBack;

    @JsonField("assistee_fore_back")
    public int assisteeForeBack;

    @JsonField("abort_reason")
    public int abortReason;

    /**
     * 服务的callBack服务uri
     */
    @JsonIgnore
    public String contentProviderCallback;

    /**
     * 拉活类型
     */
    @JsonIgnore
    public int originalAssistType;

    /**
     * 拉活方包名
     */
    @JsonIgnore
    public String assisterPackageName;

    public int getAbortReason() {
        return abortReason;
    }

    public int getAliveTime() {
        return aliveTime;
    }

    public String getAssistId() {
        return assistId;
    }

    public int getAssistType() {
        return assistType;
    }

    public int getAssisteeAppid() {
        return assisteeAppid;
    }

    public String getAssisteeDeviceId() {
        return assisteeDeviceId;
    }

    public int getAssisteeForeBack() {
        return assisteeForeBack;
    }

    public int getAssisterAppid() {
        return assisterAppid;
    }

    public String getAssisterDeviceId() {
        return assisterDeviceId;
    }

    public int getAssisterForeBack() {
        return assisterForeBack;
    }

    public String getAssisterPackageName() {
        return assisterPackageName;
    }

    public String getContentProviderCallback() {
        return contentProviderCallback;
    }

    public int getIsAlive() {
        return isAlive;
    }

    public int getOriginalAssistType() {
        return originalAssistType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setAbortReason(int abortReason) {
        this.abortReason = abortReason;
    }

    public void setAliveTime(int aliveTime) {
        this.aliveTime = aliveTime;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public void setAssistType(int assistType) {
        this.assistType = assistType;
    }

    public void setAssisteeAppid(int assisteeAppid) {
        this.assisteeAppid = assisteeAppid;
    }

    public void setAssisteeDeviceId(String assisteeDeviceId) {
        this.assisteeDeviceId = assisteeDeviceId;
    }

    public void setAssisteeForeBack(int assisteeForeBack) {
        this.assisteeForeBack = assisteeForeBack;
    }

    public void setAssisterAppid(int assisterAppid) {
        this.assisterAppid = assisterAppid;
    }

    public void setAssisterDeviceId(String assisterDeviceId) {
        this.assisterDeviceId = assisterDeviceId;
    }

    public void setAssisterForeBack(int assisterForeBack) {
        this.assisterForeBack = assisterForeBack;
    }

    public void setAssisterPackageName(String assisterPackageName) {
        this.assisterPackageName = assisterPackageName;
    }

    public void setContentProviderCallback(String contentProviderCallback) {
        this.contentProviderCallback = contentProviderCallback;
    }

    public void setIsAlive(int isAlive) {
        this.isAlive = isAlive;
    }

    public void setOriginalAssistType(int originalAssistType) {
        this.originalAssistType = originalAssistType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    @Override
    public String toString() {
        // The three @JsonIgnore fields are printed too, so log output shows more than the keyed
        // report carries; assisterPackageName is printed without quotes.
        return "AssistResultBean{" +
                "reportType=" + reportType +
                ", assistId='" + assistId + '\'' +
                ", assisterAppid=" + assisterAppid +
                ", assisteeAppid=" + assisteeAppid +
                ", assisterDeviceId='" + assisterDeviceId + '\'' +
                ", assisteeDeviceId='" + assisteeDeviceId + '\'' +
                ", assistType=" + assistType +
                ", isAlive=" + isAlive +
                ", aliveTime=" + aliveTime +
                ", assisterForeBack=" + assisterForeBack +
                ", assisteeForeBack=" + assisteeForeBack +
                ", abortReason=" + abortReason +
                ", contentProviderCallback='" + contentProviderCallback + '\'' +
                ", originalAssistType=" + originalAssistType +
                ", assisterPackageName=" + assisterPackageName +
                '}';
    }

    /**
     * Relies on Object.clone, which makes a shallow copy; since every field is an int or an
     * immutable String, the copy shares nothing mutable with the original.
     */
    @Override
    public AssistResultBean clone() {
        AssistResultBean o;
        try {
            // super.clone returns an instance of this object's runtime class, so the cast holds,
            // and it also holds for subclasses.
            o = (AssistResultBean) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.e("AssistResultBean", "clone: ", e);
            o = null;
        }
        return o;
    }
}
