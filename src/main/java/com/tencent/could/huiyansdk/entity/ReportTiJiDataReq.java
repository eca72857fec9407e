/*
 * Holds a video string, an SDK token, a liveness token, extra text and a version in public fields
 * with getters and setters. Unlike the MixTuring classes, no field here carries an annotation.
 */
package com.tencent.could.huiyansdk.entity;

public class ReportTiJiDataReq {
    public String video = "";

    public String sdkToken = "";

    public String extra = "";

    /**
     * The only field with a non-empty default, "v1.0"; the others start as empty strings and
     * become null only if a setter is given null.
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

    public String getVersion() {
        return version;
    }

    public String getVideo() {
        return video;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
