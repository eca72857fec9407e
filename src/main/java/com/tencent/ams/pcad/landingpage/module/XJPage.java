/*
 * Gives the landing page script access to page data kept by the host ad. Click info and page
 * identifiers come from the DynamicAdData of the DynamicAd registered for this engine. The page
 * JSON itself is read from the page data loader's local cache when it reports a hit, and otherwise
 * fetched over HTTP. Both loads run on the immediate worker pool and resolve with the JSON text
 * and a cached flag. setTitle forwards a new title to the host ad.
 */
package com.tencent.ams.pcad.landingpage.module;

import android.text.TextUtils;

import com.tencent.ams.dsdk.utils.HttpUtils;
import com.tencent.ams.dsdk.utils.WorkThreadManager;
import com.tencent.ams.pcad.landingpage.DynamicAd;
import com.tencent.ams.pcad.landingpage.DynamicAdConfig;
import com.tencent.ams.pcad.landingpage.DynamicAdData;
import com.tencent.ams.pcad.landingpage.DynamicAdInstanceManager;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdPageDataLoader;
import com.tencent.ams.pcad.landingpage.utils.DynamicAdUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = XJPage.CLASSNAME)
public class XJPage extends HippyNativeModuleBase {

    public static final String CLASSNAME = "XJPage";

    public XJPage(HippyEngineContext context) {
        super(context);
    }

    /**
     * Resolves with the ad's clickId and destLink, the latter under the key url; a missing
     * instance or missing ad data is reported as a 400.
     */
    @HippyMethod(name = "getClickInfo")
    public void getClickInfo(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        DynamicAdData dynamicAdData = dynamicAd.getDynamicAdData();
        if (dynamicAdData == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Order Error", promise);
            return;
        }
        HippyMap clickInfo = new HippyMap();
        clickInfo.pushString("clickId", dynamicAdData.clickId);
        clickInfo.pushString("url", dynamicAdData.destLink);
        promise.resolve(clickInfo);
    }

    @HippyMethod(name = "getPageData")
    public void getPageData(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        String adId = options.getString("adId");
        String pageId = options.getString("pageId");
        String productId = options.getString("productId");
        String channelId = options.getString("channelId");
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(pageId)) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Params Error", promise);
            return;
        }
        // Stays false when no loader is configured, so a missing loader always leads to the
        // network request.
        boolean isPageDataCache = false;
        DynamicAdPageDataLoader pageDataLoader = DynamicAdConfig.getInstance().getPageDataLoader();
        if (pageDataLoader != null) {
            isPageDataCache = pageDataLoader.checkPageData(adId, pageId, productId, channelId);
        }
        if (isPageDataCache && pageDataLoader != null) {
            String pageDataPath = pageDataLoader.getPageData(adId, pageId, productId, channelId);
            readPageData(pageDataPath, promise);
        } else {
            String pageDataUrl = DynamicAdUtils.buildPageDataUrl(adId, pageId, productId, channelId);
            requestPageData(pageDataUrl, promise);
        }
    }

    /**
     * Reads the cached file on the worker pool. Only a null result counts as failure, so an empty
     * file still resolves, with empty pageData and cached true.
     */
    private void readPageData(String pageDataPath, Promise promise) {
        if (TextUtils.isEmpty(pageDataPath)) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: PageData Path Empty", promise);
            return;
        }
        WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the promise is settled from that thread, not the
                // caller's.
                String resultPageData = DynamicAdUtils.readFile(pageDataPath);
                if (resultPageData != null) {
                    HippyMap result = new HippyMap();
                    result.pushString("pageData", resultPageData);
                    result.pushBoolean("cached", true);
                    promise.resolve(result);
                } else {
                    DynamicAdUtils.handlePromiseError(404, "Not Found: PageData Read Error",
                            promise);
                }

            }
        });
    }

    /**
     * Fetches the page JSON on the worker pool. Unlike the cache path, a null or empty body is
     * treated as a 404.
     */
    private void requestPageData(String pageDataUrl, Promise promise) {
        if (TextUtils.isEmpty(pageDataUrl)) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: PageData Url Empty", promise);
            return;
        }
        WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 1000 ms connect timeout and a retry count of 2, both passed straight to
                // HttpUtils.getHttpJson.
                int connectTimeout = 1000;
                int retryCount = 2;
                String resultPageData = HttpUtils
                        .getHttpJson(pageDataUrl, connectTimeout, retryCount);
                HippyMap result = new HippyMap();
                if (!TextUtils.isEmpty(resultPageData)) {
                    result.pushString("pageData", resultPageData);
                    result.pushBoolean("cached", false);
                    promise.resolve(result);
                } else {
                    DynamicAdUtils.handlePromiseError(404, "Not Found: PageData HTTP Request "
                            + "Error", promise);
                }
            }
        });
    }

    /**
     * Resolves with the four identifiers stored in the ad data. These are the values a script
     * needs to call getPageData for the current page.
     */
    @HippyMethod(name = "getPageInfo")
    public void getPageInfo(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        DynamicAdData dynamicAdData = dynamicAd.getDynamicAdData();
        if (dynamicAdData == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Order Error", promise);
            return;
        }
        HippyMap pageInfo = new HippyMap();
        pageInfo.pushString("adId", dynamicAdData.adId);
        pageInfo.pushString("pageId", dynamicAdData.pageId);
        pageInfo.pushString("productId", dynamicAdData.productId);
        pageInfo.pushString("channelId", dynamicAdData.channelId);
        promise.resolve(pageInfo);
    }

    /**
     * An empty title is rejected before anything reaches the host ad; on success the promise
     * resolves with an empty map once changeTitle has returned.
     */
    @HippyMethod(name = "setTitle")
    public void setTitle(HippyMap options, Promise promise) {
        if (mContext == null || options == null || promise == null) {
            return;
        }
        DynamicAd dynamicAd = DynamicAdInstanceManager.getInstance(mContext.getEngineId());
        if (dynamicAd == null) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Instance Error", promise);
            return;
        }
        String title = options.getString("title");
        if (TextUtils.isEmpty(title)) {
            DynamicAdUtils.handlePromiseError(400, "Bad Request: Title Empty", promise);
            return;
        }
        dynamicAd.changeTitle(title);
        promise.resolve(new HippyMap());
    }
}
