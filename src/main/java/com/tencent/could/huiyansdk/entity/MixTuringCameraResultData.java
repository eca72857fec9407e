/*
 * Holds a level, a description and a risk tag in public fields, each carrying an @t annotation,
 * with plain getters and setters that check no values.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.t;

public class MixTuringCameraResultData {
    @t("Level")
    public int level = -1;

    @t("Description")
    public String description = "";

    @t("RiskTag")
    public String riskTag = "";

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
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

    public void setRiskTag(String riskTag) {
        this.riskTag = riskTag;
    }
}
