package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;

/**
 * Reports that the click's link handling starts (133005, with the time since the click); it never
 * takes the click itself.
 */
public class LinkReportStartNode extends AbsJumpNode {

    public LinkReportStartNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public void onChainStart(ChainCallback chainCallback) {
        super.onChainStart(chainCallback);
        long clickTime = clickInfo == null ? 0 : clickInfo.getClickTime();
        ClickEventReporter.reportCost(133005, clickInfo, clickTime > 0 ? System.currentTimeMillis() - clickTime : 0);
    }

    @Override
    public boolean canHandle() {
        return false;
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        return CODE_NOT_HANDLED;
    }
}
