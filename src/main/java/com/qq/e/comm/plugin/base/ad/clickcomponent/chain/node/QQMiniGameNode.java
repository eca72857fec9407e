package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;

/**
 * Opens the ad's QQ mini game ("qq_mini_game_url") in the app that handles that link; when none
 * does the click goes on.
 */
public class QQMiniGameNode extends AbsJumpNode {

    public QQMiniGameNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return !TextUtils.isEmpty(adString("qq_mini_game_url"));
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        return openUri(adString("qq_mini_game_url"), null) ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
