package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

import com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.webview.WebViewProvider;
import com.qq.e.comm.plugin.webview.bridge.JsRequest;
import com.qq.e.comm.plugin.webview.tangram.JsActionHandler;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

/**
 * The "rewardAD" Tangram handler of the reward browser page's landing page: the page script's
 * exposure report ("reportExposure"), click ("onClick" with its anti-spam data "antiSpam") and
 * back ("onBrowserBack") reach the browser page on the main thread; other actions are ignored.
 */
public class RewardAdTangramHandler implements JsActionHandler {

    private final WeakReference<RewardBrowserPage> pageRef;

    public RewardAdTangramHandler(RewardBrowserPage page) {
        this.pageRef = new WeakReference<RewardBrowserPage>(page);
    }

    @Override
    public String getActionName() {
        return "rewardAD";
    }

    @Override
    public void handle(WebViewProvider webViewProvider, final JsRequest jsRequest) {
        if (jsRequest == null || jsRequest.getAction() == null) {
            return;
        }
        final String action = jsRequest.getAction();
        final String antiSpam = JsonUtil.optString(jsRequest.getParams(), "antiSpam");
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardBrowserPage page = pageRef.get();
                if (page == null) {
                    return;
                }
                switch (action) {
                    case "reportExposure":
                        page.notifyPageExposed();
                        break;
                    case "onClick":
                        page.handleClick(antiSpam);
                        break;
                    case "onBrowserBack":
                        page.onBackClick();
                        break;
                    default:
                        GDTLogger.d("RewardAdTangramHandler: action " + action + " not handled");
                        break;
                }
            }
        });
    }
}
