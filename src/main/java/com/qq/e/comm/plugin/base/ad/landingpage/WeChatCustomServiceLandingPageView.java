/*
 * Builds a landing page that renders a dynamic half-card template instead of a web view and adds
 * it full-size to the host container on the UI thread. During init, switches and template
 * availability decide whether DWConfig is told to downgrade to native rendering, and then the
 * inner HalfCardView is created. When clicks are enabled, that view's constructor sends a click
 * request and blocks until a response arrives or a 4000 ms wait ends, caching the returned link in
 * destUrl. Template method calls from the card pass first through handleMethod, which may swap
 * destUrl in as the openWebPage url, and only then reach the base view. A click opens destUrl (or
 * originUrl when clicks are disabled) and may dismiss the page, while a close always dismisses it.
 */
package com.qq.e.comm.plugin.base.ad.landingpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.clickcomponent.request.ClickRequest;
import com.qq.e.comm.plugin.base.ad.clickcomponent.request.callback.ClickCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.stat.ClickComponentStat;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdInfoCreator;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.ToastUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageView;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Exchanger;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 微信商家落地页View
 *
 */
public class WeChatCustomServiceLandingPageView extends BaseLandingPageView {

    /**
     * Card created in init and added to firstRequest; it stays null until init gets past its
     * construction.
     */
    private HalfCardView halfCardView;

    /** 缓存目的/推广链接，点击的时候直接使用 */
    private String destUrl;

    public WeChatCustomServiceLandingPageView(Builder builder) {
        super(builder);
    }

    @Override
    public void init() {
        super.init();
        try {
            GDTLogger.i("WeChatCustomServiceLandingPageView: init");
            boolean renderNativeSwitch = SwitchConfig.getSwitch(posId, "halfCardNativeRender", 1, 1);
            boolean isTemplateExist = LandingPageTemplateManager.INSTANCE.isTemplateExist(templateName);
            // Holds true when templateData is empty; the log below prints it as
            // templateDataNotExist.
            boolean isTemplateDataExist = TextUtils.isEmpty(templateData);
            boolean isDynamicAdOn = SchemaChecker.isDynamicLandingPageOn(posId);
            GDTLogger.i("WeChatCustomServiceLandingPageView: renderNativeSwitch = " + renderNativeSwitch
                    + " templateNotExist: " + !isTemplateExist
                    + " templateDataNotExist: " + isTemplateDataExist
                    + "isDynamicLandingPageOn = " + isDynamicAdOn
                    );
            // Any one of three conditions sets native downgrade: the halfCardNativeRender switch
            // is on, the template is missing while templateData is empty, or dynamic landing pages
            // are off for this posId. For example, with the switch off, the template present and
            // dynamic pages on, the flag passed is false.
            DWConfig.INSTANCE.setLandingPageDowngradeNative(
                    renderNativeSwitch
                    || (!isTemplateExist && isTemplateDataExist)
                    || !isDynamicAdOn
            );
            // The card is built on the calling thread before anything is posted to the UI thread;
            // its constructor may block on the click request, so init does not return until
            // requestDestUrl finishes.
            halfCardView = new HalfCardView(activity, DynamicAdInfoCreator.createAdInfo(adData, templateData));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without a container or callback the runnable returns without attaching
                        // the card or notifying anyone; no downgrade is requested from here.
                        if (firstRequest == null || callback == null) {
                            GDTLogger.e("WeChatCustomServiceLandingPageView: container or callback is null");
                            return;
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        firstRequest.addView(halfCardView, layoutParams);
                        // The callback is told the container is ready only after the card has been
                        // added to it.
                        callback.onContainerReady(firstRequest);
                        // A global switch decides whether the sky screen on the container is
                        // hidden or shown.
                        boolean shouldShowSkyScreen = SwitchConfig.getGlobalSwitch("wechatShowSkyScreen", 1, 1);
                        if (!shouldShowSkyScreen) {
                            LandingPageUtil.setSkyScreenHidden(firstRequest, true);
                        } else {
                            showSkyScreen();
                        }
                        GDTLogger.i("WeChatCustomServiceLandingPageView: add view");
                    } catch (Throwable e) {
                        GDTLogger.e("WeChatCustomServiceLandingPageView: init container error: " + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Failures anywhere in init are only logged; the page is not downgraded.
            GDTLogger.e("WeChatCustomServiceLandingPageView: init error: " + e.getMessage());
        }
    }

    @Override
    public String getModuleId() {
        return "";
    }

    @Override
    public int getLandingPageType() {
        return 10;
    }

    @Override
    public void onNavigationButtonClicked() {
    }

    @Override
    public void onCloseButtonClicked() {
        GDTLogger.d("WeChatCustomServiceLandingPageView: close button clicked");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onHideNavigationBar(DKMethodHandler.Callback callback, Map<String, Object> params) {
        // Delegates to the base helper with the switch key used for this page type.
        return hideNavigationBar(callback, params, "enableHideNativeWeChatNavigationBar");
    }

    @Override
    public void onDestroy() {
        GDTLogger.d("WeChatCustomServiceLandingPageView: onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean usesWebView() {
        return false;
    }

    @Override
    public String getTemplateVersion() {
        return LandingPageTemplateManager.INSTANCE.getTemplateVersion(templateName);
    }

    /**
     * Pre-processes template method calls before the base handler. An empty name returns false at
     * once, and adDowngrade returns false without reaching the base handler, so that request is
     * not acted on here.
     */
    @Override
    public boolean handleMethod(DKEngine engine, String methodName, JSONObject params, DKMethodHandler.Callback callback) {
        if (TextUtils.isEmpty(methodName)) {
            GDTLogger.e("WeChatCustomServiceLandingPageView: methodName is null");
            return false;
        }
        switch (methodName) {
            case "openWebPage":
                ClickComponentStat.reportInvoke(posId, "openWebPage");
                // The url param is replaced in place only when a link was fetched and the caller
                // sets isUseDestUrl. For example, params {url: a, isUseDestUrl: true} with destUrl
                // b become {url: b, ...} before the base handler sees them.
                if (!TextUtils.isEmpty(destUrl) && JsonUtil.optBoolean(params, "isUseDestUrl")) {
                    JsonUtil.put(params, "url", destUrl);
                    GDTLogger.i("WeChatCustomServiceLandingPageView: open web page using dest url:" + destUrl);
                }
                break;
            case "adDowngrade":
                return false;
            default:
                break;
        }
        return super.handleMethod(engine, methodName, params, callback);
    }

    /**
     * Dynamic card that reports load start, renders on a transparent background and forwards
     * template calls and click or close events to the enclosing page.
     */
    public class HalfCardView extends LandingPageView {
        private volatile boolean rendered;
        private final long startTime;
        private final String pageId;
        /**
         * Render timeout in milliseconds from config, defaulting to 200, returned by
         * getRenderTimeout.
         */
        private final int renderTimeout;

        public HalfCardView(Context context, AdInfo adInfo) {
            super(
                    context,
                    adInfo,
                    null,
                    null,
                    null,
                    false
            );
            this.startTime = System.currentTimeMillis();
            this.pageId = "HalfCardViewImpl: ";
            this.renderTimeout = SwitchConfig.getInt("halfCardRenderTimeout", 200);
            this.rendered = false;
            ClickComponentStat.reportLoadStart(posId, "wxDynamicView", "WXCustomService");
            setBackgroundColor(Color.TRANSPARENT);
            initAndCreate();
            // The click request is sent only when clicks are enabled; otherwise destUrl stays null
            // and onAdClick uses originUrl.
            if (clickEnabled) {
                requestDestUrl();
            }
        }

        /**
         * Runs requestClickCgi on the shared executor but waits on future.get(), so the
         * constructing thread blocks until requestClickCgi returns, which its exchanger wait
         * bounds at about 4000 ms.
         */
        private void requestDestUrl() {
            try {
                Future<JSONObject> future = ExecutorHolder.getExecutor()
                        .submit(new Callable<JSONObject>() {
                            public JSONObject fetchData() throws Exception {
                                return requestClickCgi();
                            }

                            @Override
                            public JSONObject call() throws Exception {
                                return fetchData();
                            }
                        });
                // A completed future returns the same result from each get(). The link is taken
                // only when the response passes JsonUtil.isSuccess and has a data object; for
                // example, data {dstlink: u} sets destUrl to u. A null result or any exception
                // leaves destUrl unchanged.
                if (future != null && JsonUtil.isSuccess(future.get())
                        && JsonUtil.getJSONObject(future.get(), "data") != null) {
                    GDTLogger.d("click cgi jsonResult " + future.get());
                    JSONObject data = JsonUtil.parseJsonObject(JsonUtil.getJSONObject(future.get(), "data").toString());
                    destUrl = JsonUtil.optString(data, "dstlink");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            logEvent("destroy");
        }

        @Override
        public boolean dispatchDowngrade(String reason) {
            // Only reports and logs the reason; this view performs no downgrade of its own.
            ClickComponentStat.reportDowngrade(posId, reason, "WXCustomService");
            GDTLogger.i(pageId + "downgrade reason: " + reason);
            return false;
        }

        @Override
        public long getRenderTimeout() {
            return renderTimeout;
        }

        @NotNull
        @Override
        public Object getTag() {
            return super.getTag_2();
        }

        @Override
        public boolean invoke(DKEngine engine, String methodName, JSONObject params, DKMethodHandler.Callback callback) {
            try {
                GDTLogger.i(pageId + "invoke half card");
                // The enclosing page's handleMethod gets the call first, and the base card invoke
                // runs only if that returns false; any throw yields false.
                return WeChatCustomServiceLandingPageView.this.handleMethod(engine, methodName, params, callback)
                        || super.invoke(engine, methodName, params, callback);
            } catch (Throwable e) {
                GDTLogger.e(pageId + "invoke error: " + e.getMessage());
            }
            return false;
        }

        @Override
        public void onAdClick(float x, float y, JSONObject clickInfoJson) {
            super.onAdClick(x, y, clickInfoJson);
            logEvent(String.format("onAdClick, x = %f; y = %f", x, y));
            // With clicks enabled, the link fetched in the constructor is used, otherwise
            // originUrl. An empty choice shows a toast through ThreadUtil2.post and opens nothing.
            String finalUrl = clickEnabled ? destUrl: originUrl;
            if (TextUtils.isEmpty(finalUrl)) {
                GDTLogger.i(pageId + "onAdClick but dest url is empty");
                ThreadUtil2.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("网络错误，请重试");
                    }
                });
                return;
            }
            LandingPageUtil.openUrl(getContext(), adData, finalUrl);

            // Dismissing the whole page after a successful open is controlled by a per-posId
            // switch.
            if (SwitchConfig.getSwitch(posId, "halfCardEnableDismissAfterClick", 0, 1)) {
                WeChatCustomServiceLandingPageView.this.dismiss();
            }
        }

        @Override
        public void onAdClose(float x, float y, int closeType) {
            super.onAdClose(x, y, closeType);
            // Closing the card always dismisses the enclosing page before the close is logged.
            WeChatCustomServiceLandingPageView.this.dismiss();
            logEvent(String.format("onAdClose, x = %f; y = %f; area = %d", x, y, closeType));
        }

        @Override
        public void onViewRenderFinish(String viewName, AdInfo adInfo) {
            super.onViewRenderFinish(viewName, adInfo);
        }

        private void logEvent(String message) {
            logEventWithCode(message, Integer.MIN_VALUE);
        }

        private void logEventWithCode(String message, int code) {
            // Cost is milliseconds since construction, or 0 if startTime is not positive. A code
            // of Integer.MIN_VALUE means no code is appended; for example, logEvent("destroy") 150
            // ms after creation logs ", cost time = 150" with no code suffix.
            long costTime = (startTime > 0 ? (System.currentTimeMillis() - startTime) : 0);
            GDTLogger.i(pageId + message
                    + ", cost time = " + costTime
                    + (code != Integer.MIN_VALUE ? " code " + code : ""));
        }

        /**
         * Sends a click request carrying aid and traceid, then waits for its callback through an
         * Exchanger. onResponse offers the response while this thread offers null, and each side
         * receives the other's value, so this method returns the response. If no response arrives
         * within 4000 ms, including when onFailed is called (it does nothing), the exchange times
         * out, the exception is logged and null is returned.
         */
        private JSONObject requestClickCgi() {
            JSONObject jsonResult = null;
            JSONObject postData = JsonUtil.createJsonObject();
            try{
                JsonUtil.put(postData, "aid", adData.getCl());
                JsonUtil.put(postData, "traceid", traceId);
                ClickRequest clickRequest = new ClickRequest(clickContext);
                // acttype is read from clickContext and defaults to "1".
                String actType = UrlValidator.getParam(clickContext, "acttype", "1");
                // 等待点击回调结果
                Exchanger<JSONObject> exchanger = new Exchanger<>();
                clickRequest.setCallback(new ClickCallback() {
                    @Override
                    public void onResponse(int i, JSONObject object) {
                        try {
                            GDTLogger.d("click cgi call back " + object);
                            // This wait is also bounded at 4000 ms, so the callback thread stops
                            // waiting if the requesting thread has already given up.
                            exchanger.exchange(object, 4000, TimeUnit.MILLISECONDS);
                        }catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Exception e) {

                    }
                });
                clickRequest.request(actType, 4, postData);
                jsonResult = exchanger.exchange(null, 4000, TimeUnit.MILLISECONDS);
                GDTLogger.d("click cgi call back exchange over ");
            }catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
            return jsonResult;
        }
    }

}
