package com.qq.e.comm.plugin.base.setting;

import com.qq.e.comm.pi.TangramAuthorizeListener;

/**
 * What the media set up for the SDK's pages at run time, e.g. its authorization listener.
 */
public class SettingManager {

    private static final SettingManager INSTANCE = new SettingManager();

    private volatile TangramAuthorizeListener authorizeListener;

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    /** The media's authorization listener, null when it set none (pages are then refused). */
    public TangramAuthorizeListener getAuthorizeListener() {
        return authorizeListener;
    }

    public void setAuthorizeListener(TangramAuthorizeListener authorizeListener) {
        this.authorizeListener = authorizeListener;
    }
}
