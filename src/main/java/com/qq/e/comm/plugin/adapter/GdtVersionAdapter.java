/*
 * Reports the SDK version string from SDKStatus wherever Tangram asks for the app version.
 */
package com.qq.e.comm.plugin.adapter;

import com.qq.e.comm.managers.status.SDKStatus;
import com.tencent.ad.tangram.version.AdVersionAdapter;

public class GdtVersionAdapter implements AdVersionAdapter {
    @Override
    public String getAppVersion() {
        return SDKStatus.getSDKVersion();

    }
}
