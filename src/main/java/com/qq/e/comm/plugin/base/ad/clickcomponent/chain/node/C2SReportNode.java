package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.util.PingUtil;

/**
 * Pings the click report url (the one given with the click, else the ad's own "click_report_url";
 * client-to-server report) when the chain reaches it; the click ends here.
 */
public class C2SReportNode extends AbsJumpNode {

    public C2SReportNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return clickInfo != null && !TextUtils.isEmpty(clickInfo.getClickReportUrl());
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        PingUtil.ping(clickInfo.getClickReportUrl());
        return CODE_HANDLED;
    }

    @Override
    protected boolean leavesAd() {
        return false;
    }
}
