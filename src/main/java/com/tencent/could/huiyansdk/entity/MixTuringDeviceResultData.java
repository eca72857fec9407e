/*
 * Holds the same level, description and risk tag fields as MixTuringCameraResultData plus a params
 * string, all in public @t-annotated fields with getters and setters.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.t;

public class MixTuringDeviceResultData {
    @t("Level")
    public int level = -1;

    @t("Description")
    public String description = "";

    @t("RiskTag")
    public String riskTag = "";

    @t("Params")
    public String params = "";

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public String getParams() {
        return params;
    }

    public String getRiskTag() {
        return riskTag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRiskTag(String riskTag) {
        this.riskTag = riskTag;
    }
}
