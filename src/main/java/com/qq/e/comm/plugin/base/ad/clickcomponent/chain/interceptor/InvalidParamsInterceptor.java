package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;

/**
 * First node of every chain: a click without an ad, or whose ad leads nowhere (no click url, no
 * destination url, no app), is canceled here.
 */
public class InvalidParamsInterceptor extends AbsJumpNode {

    public InvalidParamsInterceptor(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        if (clickInfo == null || clickInfo.getAdModel() == null || adInfo == null || adInfo.length() == 0) {
            return true;
        }
        return TextUtils.isEmpty(clickInfo.getClickUrl()) && !clickInfo.hasDestUrl()
                && TextUtils.isEmpty(clickInfo.getAdModel().getPackageName());
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        ClickEventReporter.reportFailure(clickInfo, -1, logTag, -1001);
        chainCallback.cancel(-1001, "invalid click params");
        return CODE_HANDLED;
    }
}
