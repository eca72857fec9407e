package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;

/**
 * Opens the ad's quick app ("quick_app_url", a hap:// link) when the device has a quick app engine;
 * otherwise the click goes on.
 */
public class QuickAppLaunchNode extends AbsJumpNode {

    public QuickAppLaunchNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return !TextUtils.isEmpty(adString("quick_app_url"));
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        return openUri(adString("quick_app_url"), null) ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
