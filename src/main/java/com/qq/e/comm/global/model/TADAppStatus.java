package com.qq.e.comm.global.model;

/**
 * Whether the host app is in the foreground (1) or the background (2), as the host tells the SDK.
 */
public final class TADAppStatus {
    public static final int FOREGROUND = 1;
    public static final int BACKGROUND = 2;

    private final int status;

    private TADAppStatus(int status) {
        this.status = status;
    }

    public static TADAppStatus of(int status) {
        return new TADAppStatus(status);
    }

    public int getStatus() {
        return status;
    }

    public boolean isForeground() {
        return status == FOREGROUND;
    }
}
