package com.tencent.mtt.tbs.smartaccelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.ad.dynamic2.X5UaPreloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The X5 smart accelerator the host hands the ad SDK: an ad's landing page is preloaded in X5 with
 * the X5 user agent plus the SDK and plugin versions; the host must give both X5 parts.
 */
@RunWith(RobolectricTestRunner.class)
public class TbsSmartPreloadTest {

    @Test
    public void adLandingPageIsPreloadedWithTheSdkUserAgent() throws Exception {
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "1101");
        List<String> preloaded = new ArrayList<>();
        List<String> agents = new ArrayList<>();
        ITbsSmartPreLoader preLoader = new ITbsSmartPreLoader() {
            @Override
            public void requestPreload(String url, Map<String, String> headers, Object extra) {
                preloaded.add(url);
                agents.add(headers.get("User-Agent"));
            }

            @Override
            public void setPreloadUrlHeader(Map<String, String> headers, String url) {
            }
        };
        ITbsWebViewProvider provider = new ITbsWebViewProvider() {
            @Override
            public IX5WebViewWrapper getWebView(Context context) {
                return null;
            }

            @Override
            public void getX5UA(X5UACallback callback) {
                callback.onUAResult("X5/1.0 ");
            }
        };
        assertThrows(NullPointerException.class,
                () -> TbsSmartAcceleratorManager.init(null, provider, true, true, false));
        TbsSmartAcceleratorManager.init(preLoader, provider, true, true, false);

        JSONArray ads = new JSONArray()
                .put(new JSONObject().put("mqq_landing_page", "https://landing.invalid/ad-1"))
                .put(new JSONObject());
        new X5UaPreloader().preload(ads, "pos-1");

        assertEquals(List.of("https://landing.invalid/ad-1"), preloaded);
        assertEquals("X5/1.0 " + SDKStatus.getSDKVersion() + "."
                + GDTADManager.getInstance().getPM().getPluginVersion(), agents.get(0));
    }
}
