package com.qq.e.comm.plugin.base.ad.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.tg.ADActivity;
import com.qq.e.tg.PortraitADActivity;
import com.tencent.ams.dynamicwidget.DWEventCenter;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The template landing page job: an ad click whose ad carries "template_data" opens the SDK browser
 * page with it; the page shows the ad's template page (XJDynamicLandingPageView in an XJPageView),
 * which starts its engine when shown; with no JS engine here it hears "not ready" and downgrades, and
 * the browser page then loads the ad's url. The page is also the template's "DynamicCanvas" module.
 */
@RunWith(RobolectricTestRunner.class)
public class XJDynamicLandingPageTest {

    @Test
    public void templatePageIsTriedFirstAndDowngradesToTheWebPage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        GDTADManager.getInstance().initWith(app, "1101152570");
        JSONObject ad = new JSONObject().put("cl", "cl-9").put("traceid", "t-9")
                .put("template_info", new JSONObject().put("template_id", "tpl-9"))
                .put("template_data", new JSONObject().put("title", "hello"));
        AdModel model = new AdModel();
        model.parse(ad);
        String templateData = SchemaChecker.getTemplateData(new ClickInfo.Builder().setAdModel(model).build());
        assertTrue(templateData.contains("hello"));

        final List<String> heard = new ArrayList<>();
        DWEventCenter.EventListener listener = (DWEventCenter.EventListener) Proxy.newProxyInstance(
                DWEventCenter.EventListener.class.getClassLoader(), new Class<?>[]{DWEventCenter.EventListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onEngineNotReady")) {
                        heard.add(((AdInfo) args[1]).getTemplateId());
                    }
                    return method.getName().equals("equals") ? (Object) (proxy == args[0]) : null;
                });
        DWEventCenter.INSTANCE.addEventListener(listener);
        try {
            Intent intent = new Intent(app, PortraitADActivity.class)
                    .putExtra("gdt_activity_delegate_name", "innerBrowser")
                    .putExtra("url", "http://127.0.0.1:1/landing").putExtra("adInfo", ad.toString())
                    .putExtra("posId", "pos-9").putExtra("templateData", templateData);
            ADActivity browser = Robolectric.buildActivity(PortraitADActivity.class, intent).setup().get();
            InnerBrowserDelegate page = (InnerBrowserDelegate) browser.getDelegate();
            for (int i = 0; i < 100 && page.getWebView() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("[tpl-9]", heard.toString());
            WebView landing = (WebView) page.getWebView().getView();
            assertEquals("http://127.0.0.1:1/landing", shadowOf(landing).getLastLoadedUrl());
        } finally {
            DWEventCenter.INSTANCE.removeEventListener(listener);
        }
    }

    @Test
    public void pageModuleAnswersTheTemplatesCalls() throws Exception {
        GDTADManager.getInstance().initWith((App) RuntimeEnvironment.getApplication(), "1101152570");
        AdModel model = new AdModel();
        model.parse(new JSONObject().put("cl", "cl-8").put("template_info", new JSONObject().put("template_id", "tpl-8")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XJDynamicLandingPageView page = new XJDynamicLandingPageView(new BaseAdPageView.Builder().setActivity(activity)
                .setAdModel(model).setTemplateData("{\"title\":\"hi\"}").setPlacementId("pos-8"));
        final Object[] answer = new Object[1];
        DKMethodHandler.Callback js = new DKMethodHandler.Callback() {
            @Override
            public void onResult(Object result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                answer[0] = code;
            }
        };
        assertEquals("DynamicCanvas", page.getModuleId());
        assertTrue(page.invoke(null, "getStartupParams", null, js));
        Map<?, ?> params = (Map<?, ?>) answer[0];
        assertEquals("tpl-8", params.get("templateId"));
        assertEquals("{\"title\":\"hi\"}", params.get("templateData"));
        assertEquals("pos-8", params.get("placementId"));
        assertEquals(Boolean.TRUE, params.get("isSoundOpen"));

        assertTrue(page.invoke(null, "adRecordPageState", new JSONObject().put("stateInfo", "s1"), js));
        assertEquals("s1", page.stateInfo);
        assertTrue(page.invoke(null, "reportDp3", new JSONObject().put("code", 3), js));
        assertNull(answer[0]);
        // Missing or empty arguments are answered as failures; a downgrade without a reason is not taken.
        assertTrue(page.invoke(null, "reportDp3", new JSONObject(), js));
        assertEquals(-1, answer[0]);
        assertTrue(page.invoke(null, "openWebPage", new JSONObject().put("url", ""), js));
        assertEquals(-3, answer[0]);
        assertFalse(page.invoke(null, "adDowngrade", null, js));
        assertFalse(page.invoke(null, "noSuchMethod", new JSONObject(), js));
        assertFalse(page.invoke(null, "", new JSONObject(), js));

        assertTrue(page.invoke(null, "closePage", null, js));
        assertTrue(activity.isFinishing());
    }
}
