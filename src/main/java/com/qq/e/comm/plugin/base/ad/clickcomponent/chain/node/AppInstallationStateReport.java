package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.util.AppUtil;

/**
 * Reports for an app ad whether its app was installed when clicked (133006 installed, 133007 not);
 * it never takes the click itself.
 */
public class AppInstallationStateReport extends AbsJumpNode {

    public AppInstallationStateReport(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public void onChainStart(ChainCallback chainCallback) {
        super.onChainStart(chainCallback);
        String pkg = clickInfo == null || clickInfo.getAdModel() == null ? null : clickInfo.getAdModel().getPackageName();
        if (!TextUtils.isEmpty(pkg)) {
            ClickEventReporter.report(AppUtil.isAppInstalled(pkg) ? 133006 : 133007, clickInfo);
        }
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
