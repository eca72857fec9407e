package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

import com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.webview.tangram.TangramJsServiceHandler;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The "rewardAD" JS handler of the reward browser page's bottom bar page. The bar counts as loaded
 * once its script has the ad info; its exposure report, clicks (with their anti-spam data), back
 * and close reach the browser page on the main thread.
 */
public class RewardAdBridgeHandler extends TangramJsServiceHandler {

    private final WeakReference<RewardBrowserPage> pageRef;

    public RewardAdBridgeHandler(String serviceName, RewardBrowserPage page, JSONObject adInfo) {
        super(serviceName, adInfo);
        this.pageRef = new WeakReference<RewardBrowserPage>(page);
    }

    @Override
    public void onAdInfoReady() {
        runOnPage(new PageAction() {
            @Override
            public void run(RewardBrowserPage page) {
                page.setBrowserBarLoaded(true);
            }
        });
    }

    @Override
    public void onReportExposure() {
        runOnPage(new PageAction() {
            @Override
            public void run(RewardBrowserPage page) {
                page.notifyPageExposed();
            }
        });
    }

    @Override
    public void onAdClick(final String antiSpam, int jumpType, int lpType, int clickPos) {
        runOnPage(new PageAction() {
            @Override
            public void run(RewardBrowserPage page) {
                page.handleClick(antiSpam);
            }
        });
    }

    @Override
    public void onBrowserBack() {
        runOnPage(new PageAction() {
            @Override
            public void run(RewardBrowserPage page) {
                page.onBackClick();
            }
        });
    }

    @Override
    public void onVideoClose() {
        runOnPage(new PageAction() {
            @Override
            public void run(RewardBrowserPage page) {
                page.onClickClose();
            }
        });
    }

    private void runOnPage(final PageAction action) {
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardBrowserPage page = pageRef.get();
                if (page != null) {
                    action.run(page);
                }
            }
        });
    }

    private interface PageAction {
        void run(RewardBrowserPage page);
    }
}
