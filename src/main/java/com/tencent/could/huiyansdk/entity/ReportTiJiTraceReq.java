/*
 * Matches ReportTiJiDataReq field for field, except that a trace data string takes the place of
 * the video string; all fields are public and unannotated, with getters and setters.
 */
package com.tencent.could.huiyansdk.entity;

public class ReportTiJiTraceReq {
    /**
     * Holds the trace payload as one string; nothing here limits its length or format.
     */
    public String traceData = "";

    public String sdkToken = "";

    public String extra = "";

    /**
     * Defaults to "v1.0", while the other four fields start as empty strings.
     */
    public String version = "v1.0";

    public String livenessToken = "";

    public String getExtra() {
        return extra;
    }

    public String getLivenessToken() {
        return livenessToken;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getTraceData() {
        return traceData;
    }

    public String getVersion() {
        return version;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLivenessToken(String livenessToken) {
        this.livenessToken = livenessToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
