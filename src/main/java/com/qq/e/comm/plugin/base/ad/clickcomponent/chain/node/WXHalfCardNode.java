package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.util.AppUtil;

/**
 * A half-card ad opens its WeChat half card ("half_card_url") in WeChat when WeChat is installed;
 * otherwise the click goes on.
 */
public class WXHalfCardNode extends AbsJumpNode {

    public WXHalfCardNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return clickInfo != null && clickInfo.getAdModel() != null && clickInfo.getAdModel().isHalfCard()
                && !TextUtils.isEmpty(adString("half_card_url")) && AppUtil.isAppInstalled(WXNode.WECHAT_PACKAGE);
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        return openUri(adString("half_card_url"), WXNode.WECHAT_PACKAGE) ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
