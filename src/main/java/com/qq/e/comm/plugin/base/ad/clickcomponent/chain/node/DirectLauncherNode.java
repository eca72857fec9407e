package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.DirectLauncherConfirmUtil;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.util.AppUtil;

/**
 * Opens the ad's app directly through its deeplink ("customized_invoke_url") when the app is
 * installed. In the full chain the user may be asked first; a refusal marks the deeplink canceled
 * and the click goes on (e.g. to the web page). The deeplink tried is kept in the click.
 */
public class DirectLauncherNode extends AbsJumpNode {

    public DirectLauncherNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    private String packageName() {
        return clickInfo == null || clickInfo.getAdModel() == null ? null : clickInfo.getAdModel().getPackageName();
    }

    @Override
    public boolean canHandle() {
        String link = adString("customized_invoke_url");
        String pkg = packageName();
        return !TextUtils.isEmpty(link) && (TextUtils.isEmpty(pkg) || AppUtil.isAppInstalled(pkg));
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        String link = adString("customized_invoke_url");
        String pkg = packageName();
        // The lite chain asked before adding this node.
        if (!clickInfo.isLiteChainEnabled() && DirectLauncherConfirmUtil.interceptWithDialog(clickInfo, pkg)) {
            clickInfo.setDeeplinkCancelled(true);
            return CODE_NOT_HANDLED;
        }
        boolean opened = openUri(link, pkg);
        clickInfo.setDeeplinkResult(new ClickInfo.DeeplinkResult(new Pair<>(pkg, link), opened));
        ClickEventReporter.report(opened ? 133008 : 133009, clickInfo);
        return opened ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
