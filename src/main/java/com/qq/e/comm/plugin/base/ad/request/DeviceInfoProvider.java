package com.qq.e.comm.plugin.base.ad.request;

import com.qq.e.tg.tangram.TangramAdManager;

import org.json.JSONObject;

/**
 * The device info an ad page may ask for (the one sent with ad requests, without login info).
 */
public class DeviceInfoProvider {

    /** The device info for the placement type posType. */
    public JSONObject getDeviceInfo(int posType) {
        return TangramAdManager.getInstance().getAdActionTrigger().getDeviceInfo(posType);
    }
}
