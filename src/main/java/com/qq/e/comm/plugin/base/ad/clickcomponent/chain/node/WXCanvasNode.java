package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.WXCanvasLauncher;

/**
 * Opens the ad's WeChat canvas page ("wx_canvas_appid" with "wx_canvas_ext"); when WeChat cannot
 * open it the click ends without a page.
 */
public class WXCanvasNode extends AbsJumpNode {

    public WXCanvasNode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return !TextUtils.isEmpty(adString("wx_canvas_appid"));
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        int ret = WXCanvasLauncher.launch(getStartContext(), adString("wx_canvas_appid"), adString("wx_canvas_ext"),
                clickInfo, false);
        return ret == WXCanvasLauncher.RESULT_OK ? CODE_HANDLED : CODE_NOT_HANDLED;
    }
}
