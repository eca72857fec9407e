/*
 * Holds a result made of a code, a message, a version, extra text and a nested
 * MixTuringDeviceResultData, each in a public @t-annotated field with a getter and setter.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.t;

public class MixTuringDeviceResult {
    @t("Code")
    public int code = -1;

    @t("Msg")
    public String msg = "";

    @t("Version")
    public String version = "";

    @t("Extra")
    public String extra = "";

    @t("Data")
    public MixTuringDeviceResultData data = null;

    public int getCode() {
        return code;
    }

    public MixTuringDeviceResultData getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(MixTuringDeviceResultData data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
