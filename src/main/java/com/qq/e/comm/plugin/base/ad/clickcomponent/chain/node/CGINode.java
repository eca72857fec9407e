package com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickCgiRetryUtil;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.base.ad.clickcomponent.request.ClickCgiRequest;

import org.json.JSONObject;

/**
 * Sends the click CGI (the click url) for chains that only report the click. A failed request is
 * stored for ClickCgiRetryUtil to send again later. The click ends here.
 */
public class CGINode extends AbsJumpNode {

    public CGINode(ClickInfo clickInfo) {
        super(clickInfo);
    }

    @Override
    public boolean canHandle() {
        return clickInfo != null && !TextUtils.isEmpty(clickInfo.getClickUrl());
    }

    @Override
    public int openLandingPage(ChainCallback chainCallback) {
        final String url = clickInfo.getClickUrl();
        final long start = System.currentTimeMillis();
        ClickCgiRequest request = new ClickCgiRequest(url);
        request.setCallback(new ClickCgiRequest.ResponseCallback() {
            @Override
            public void onResponse(int code, JSONObject retJson) {
                if (code != 200) {
                    saveForRetry(url, start);
                }
                ClickEventReporter.reportWithStatus(133013, clickInfo, code, retJson == null ? -1 : retJson.optInt("ret", -1));
            }

            @Override
            public void onError(Exception e) {
                saveForRetry(url, start);
                ClickEventReporter.reportWithStatus(133013, clickInfo, -1, -1);
            }
        });
        request.send();
        return CODE_HANDLED;
    }

    private void saveForRetry(String url, long start) {
        ClickCgiRetryUtil.saveClickInfo(url, clickInfo.getTraceId(),
                clickInfo.getAdModel() == null ? null : clickInfo.getAdModel().getAdId(), start,
                clickInfo.getChainType(), 0, 0);
    }

    @Override
    protected boolean leavesAd() {
        return false;
    }
}
