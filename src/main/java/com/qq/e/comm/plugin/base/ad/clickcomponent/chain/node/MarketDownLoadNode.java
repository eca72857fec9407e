package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.SystemWindowHelper;

import org.json.JSONObject;

/**
 * An app ad that asks for the market ("market_download" 1) opens the app's market page; when no
 * market opens the click goes on (to the download page).
 */
public class MarketDownLoadNode extends AbsJumpNode {

    public MarketDownLoadNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return adInfo != null && adInfo.optInt("market_download") == 1
                && ClickValidator.getJumpType(clickInfo) == ClickValidator.JUMP_DOWNLOAD;
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        JSONObject result = SystemWindowHelper.startMarketDownload(getStartContext(), adInfo,
                adInfo.optInt("market_auto_download") == 1, 1, clickInfo.getTraceId());
        return result != null && result.optInt("result", -1) == SystemWindowHelper.MARKET_OPENED
                ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
