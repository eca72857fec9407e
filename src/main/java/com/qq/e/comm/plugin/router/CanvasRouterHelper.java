/*
 * Offers canvas ad features as the PublicApi.CanvasApi module through one static presenter. Ad
 * JSON is wrapped in CanvasAd for checking and view building, while setup, ad handling and
 * preloading go to CanvasHelper, CanvasSdkManager and CanvasPreloader. Lifecycle and back-press
 * calls reach a view only after an instanceof AdCanvasView check, so any other view, or null, is
 * ignored. getModuleApi reports this instance under the CanvasApi key.
 */
package com.qq.e.comm.plugin.router;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.canvas.model.preload.CanvasPreloader;
import com.qq.e.comm.plugin.canvas.model.CanvasAd;
import com.qq.e.comm.plugin.canvas.manager.CanvasSdkManager;
import com.qq.e.comm.plugin.canvas.CanvasPageNodeHandler;
import com.qq.e.comm.plugin.canvas.CanvasHelper;
import com.tencent.ad.tangram.views.canvas.AdCanvasData;
import com.tencent.ad.tangram.views.canvas.AdCanvasDataBuilderV2;
import com.tencent.ad.tangram.views.canvas.framework.AdCanvasView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanvasRouterHelper {
    /**
     * The shared presenter. Its private constructor limits creation to CanvasRouterHelper.
     */
    static CanvasPresenter canvasPresenter = new CanvasPresenter();

    public static class CanvasPresenter extends BasePresenter implements PublicApi.CanvasApi {
        private CanvasPresenter() {
        }

        @Override
        @Deprecated
        public int canvasPageNodeHandle(Object networkResponse) {
            return CanvasPageNodeHandler.handle(networkResponse);
        }

        @Override
        public boolean dealCanvasAd(Context context, JSONObject adData, boolean fromProtected) {
            // Only the success flag of CanvasHelper's result is passed back to the caller.
            return CanvasHelper.dealAd(context, adData, fromProtected).isSuccess();
        }

        /**
         * Builds canvas data from the ad JSON with the application context. It returns null when
         * the builder gives null or invalid data, before any view is created. The view itself is
         * created with the activity, stamped with the current time as its start, has its bar
         * hidden when withBar is false, and receives the data last.
         */
        @Override
        public FrameLayout getCanvasView(Activity activity, JSONObject adData, boolean enableParallaxEffect, boolean withBar) {
            CanvasAd adObject = new CanvasAd(adData);
            AdCanvasData canvasData = AdCanvasDataBuilderV2.build(activity.getApplicationContext(), adObject, adObject.getAdInfo(), enableParallaxEffect);
            // The null check comes first, so isValid is never called on a null result.
            if (canvasData == null || !canvasData.isValid()) {
                return null;
            }

            long startTimeMillis = System.currentTimeMillis();
            AdCanvasView mAdCanvasView = new AdCanvasView(activity);
            mAdCanvasView.setStartTimeMillis(startTimeMillis);
            if (!withBar) {
                mAdCanvasView.hideBar();
            }
            mAdCanvasView.setData(canvasData);
            return mAdCanvasView;
        }

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            // The map holds one entry, pointing CanvasApi at this presenter.
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<Class<? extends ModuleApi>, ModuleApi>();
            map.put(PublicApi.CanvasApi.class, this);
            return map;
        }

        @Override
        public int getPageViewScrollY(View adCanvasView) {
            if (adCanvasView instanceof AdCanvasView) {
                return ((AdCanvasView) adCanvasView).getPageViewScrollY();
            }
            // Integer.MAX_VALUE is returned instead of a real scroll offset when the view is not
            // an AdCanvasView.
            return Integer.MAX_VALUE;
        }

        @Override
        public void initForCanvas(Context context, JSONObject pagespec, String pkgName, boolean isDownloaderEnable) {
            CanvasHelper.init(context, pagespec, pkgName, isDownloaderEnable);
        }

        @Override
        public void initForGdtManager(Context appContext) {
            // The SDK manager is initialised with the application context obtained through
            // GDTADManager and a new InitListener on each call.
            CanvasSdkManager.getInstance().init(GDTADManager.getInstance().getAppContext().getApplicationContext(), new CanvasSdkManager.InitListener());
        }

        @Override
        public boolean isCanvas(JSONObject adData) {
            // Both checks must pass: data that parses as a valid CanvasAd but is not a canvas ad
            // gives false.
            CanvasAd adObject = new CanvasAd(adData);
            return adObject.isValid() && adObject.isCanvasAd();
        }

        @Override
        public void onActivityDestroy(View adCanvasView) {
            if (adCanvasView instanceof AdCanvasView) {
                ((AdCanvasView) adCanvasView).onActivityDestroy();
            }
        }

        @Override
        public void onActivityPause(View adCanvasView) {
            if (adCanvasView instanceof AdCanvasView) {
                ((AdCanvasView) adCanvasView).onActivityPause();
            }
        }

        @Override
        public void onActivityResume(View adCanvasView) {
            if (adCanvasView instanceof AdCanvasView) {
                ((AdCanvasView) adCanvasView).onActivityResume();
            }
        }

        @Override
        public void onBackPressed(View adCanvasView) {
            // A back press maps to the view's own back navigation, and only for an AdCanvasView.
            if (adCanvasView instanceof AdCanvasView) {
                ((AdCanvasView) adCanvasView).back();
            }
        }

        @Override
        public void preload(JSONArray pagespecs, String pkgName) {
            // Both arguments are passed through unchanged.
            CanvasPreloader.preload(pagespecs, pkgName);
        }
    }
}
