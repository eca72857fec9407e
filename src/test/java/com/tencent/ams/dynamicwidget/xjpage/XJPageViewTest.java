package com.tencent.ams.dynamicwidget.xjpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dynamicwidget.DWEventCenter;
import com.tencent.ams.dynamicwidget.MosaicEngineGetter;
import com.tencent.ams.dynamicwidget.data.AdInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landing page view as the ad SDK makes it: without a warmed (or warmable) engine the host hears why. */
@RunWith(RobolectricTestRunner.class)
public class XJPageViewTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void pageWithoutEngineTellsTheHostWhy() {
        Application app = RuntimeEnvironment.getApplication();
        DWEventCenter.EventListener listener = (DWEventCenter.EventListener) Proxy.newProxyInstance(
                DWEventCenter.EventListener.class.getClassLoader(), new Class<?>[]{DWEventCenter.EventListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onEngineNotReady")) {
                        heard.add("notReady:" + args[3]);
                    }
                    return null;
                });
        XJPageView view = new XJPageView(app, new AdInfo("aid-1", "tpl-1"), null, null, listener);

        view.createDynamicView();
        assertEquals("notReady:" + MosaicEngineGetter.ENGINE_GET_FAILED_ERROR_NOT_PRE_WARM, heard.get(0));

        // warming fails (the JS runtime is outside code), so the next page hears a plain failure
        XJPageEngineHelper.INSTANCE.preWarmMosaicEngine(app);
        assertTrue(XJPageEngineHelper.INSTANCE.isPreWarmFailed());
        assertEquals(DKMosaicEngine.ERROR_SO_LOAD_FAILED, XJPageEngineHelper.INSTANCE.getInitError());
        view.createDynamicView();
        assertEquals("notReady:" + MosaicEngineGetter.ENGINE_GET_FAILED_ERROR, heard.get(1));
        assertEquals(2, heard.size());
    }
}
