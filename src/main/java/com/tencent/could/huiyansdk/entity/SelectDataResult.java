/*
 * Holds selected data, an SDK token and an optional nested EnvRiskInfo, with getters, setters and
 * a toString method in both classes. The outer toString prints an empty string for envRiskInfo
 * when it is null and otherwise delegates to EnvRiskInfo.toString.
 */
package com.tencent.could.huiyansdk.entity;

public class SelectDataResult {
    public String selectData = "";

    public String sdkToken = "";

    /**
     * Starts null; nothing in this class creates it.
     */
    public com.tencent.could.huiyansdk.entity.SelectDataResult.EnvRiskInfo envRiskInfo;

    public com.tencent.could.huiyansdk.entity.SelectDataResult.EnvRiskInfo getEnvRiskInfo() {
        return envRiskInfo;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getSelectData() {
        return selectData;
    }

    public void setEnvRiskInfo(com.tencent.could.huiyansdk.entity.SelectDataResult.EnvRiskInfo envRiskInfo) {
        this.envRiskInfo = envRiskInfo;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setSelectData(String selectData) {
        this.selectData = selectData;
    }

    @Override
    public String toString() {
        // Example: with selectData "a", sdkToken "b" and no envRiskInfo, this returns
        // SelectDataResult{selectData='a', sdkToken='b', environmentRiskInfo=}.
        return "SelectDataResult{" +
                "selectData='" + selectData + '\'' +
                ", sdkToken='" + sdkToken + '\'' +
                ", environmentRiskInfo=" + (envRiskInfo == null ? "" : envRiskInfo.toString())  +
                '}';
    }

    /**
     * An inner, non-static class, so building one needs an enclosing SelectDataResult instance, as
     * in outer.new EnvRiskInfo().
     */
    public class EnvRiskInfo {
        /**
         * Starts at -1; riskTag and description start empty.
         */
        public int level = -1;

        public String riskTag = "";

        public String description = "";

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

        @Override
        public String toString() {
            // Labels its output EnvironmentRiskInfo rather than EnvRiskInfo; an untouched instance
            // prints level=-1, riskTag='', description=''.
            return "EnvironmentRiskInfo{" +
                    "level=" + level +
                    ", riskTag='" + riskTag + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
