/*
 * Holds a face ID token and two page status integers with getters and setters; both statuses start
 * at 1 and the token starts empty.
 */
package com.tencent.could.huiyansdk.entity;

public class SyncConfigData {
    /**
     * Starts empty; no check requires a non-empty token.
     */
    public String faceIdToken = "";

    /**
     * 确认授权页的显示状态
     */
    public int agreementPageStatus = 1;

    /**
     * 人脸核身结果页状态
     */
    public int resultPageStatus = 1;

    public int getAgreementPageStatus() {
        return agreementPageStatus;
    }

    public String getFaceIdToken() {
        return faceIdToken;
    }

    public int getResultPageStatus() {
        return resultPageStatus;
    }

    public void setAgreementPageStatus(int agreementPageStatus) {
        this.agreementPageStatus = agreementPageStatus;
    }

    public void setFaceIdToken(String faceIdToken) {
        this.faceIdToken = faceIdToken;
    }

    public void setResultPageStatus(int resultPageStatus) {
        this.resultPageStatus = resultPageStatus;
    }
}
