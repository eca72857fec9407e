package com.qq.e.tg.rewardAD;

/**
 * Server-side check of a reward: whether it passed, its id and error code, whether the highest
 * gradient level was reached, and data passed through for the host.
 */
public class RewardResult {
    private final boolean success;
    private final String secId;
    private final int errorCode;
    private final int hitMaxLevel;
    private final String passThrough;

    public RewardResult(boolean success, String secId, int errorCode, int hitMaxLevel, String passThrough) {
        this.success = success;
        this.secId = secId;
        this.errorCode = errorCode;
        this.hitMaxLevel = hitMaxLevel;
        this.passThrough = passThrough;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSecId() {
        return secId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHitMaxLevel() {
        return hitMaxLevel;
    }

    public String getPassThrough() {
        return passThrough;
    }
}
