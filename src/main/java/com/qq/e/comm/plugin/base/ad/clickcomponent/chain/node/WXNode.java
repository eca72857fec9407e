package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.util.AppUtil;

/**
 * Jumps into WeChat for a WeChat ad: its "wechat_deeplink" is opened in WeChat when WeChat is
 * installed; otherwise the click goes on.
 */
public class WXNode extends AbsJumpNode {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public WXNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return clickInfo != null && clickInfo.isWechatAd() && !TextUtils.isEmpty(adString("wechat_deeplink"))
                && AppUtil.isAppInstalled(WECHAT_PACKAGE);
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        return openUri(adString("wechat_deeplink"), WECHAT_PACKAGE) ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
