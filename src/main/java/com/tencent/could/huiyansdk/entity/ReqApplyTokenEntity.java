/*
 * Pairs a FrontDataPack with an environment risk string, and the constructor fills both, so a
 * newly built instance holds no null for either.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.module.FrontDataPack;

public class ReqApplyTokenEntity {
    /**
     * Has a getter but no setter; because it is public, it can still be reassigned directly.
     */
    public FrontDataPack frontDataPack;

    public String envRiskData;

    public ReqApplyTokenEntity() {
        frontDataPack = new FrontDataPack();
        envRiskData = "";
    }

    public String getEnvRiskData() {
        return envRiskData;
    }

    public FrontDataPack getFrontDataPack() {
        return frontDataPack;
    }

    public void setEnvRiskData(String envRiskData) {
        this.envRiskData = envRiskData;
    }
}
