package com.tencent.ams.fusion.service.splash.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.service.Service;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.data.DataRequest;
import com.tencent.ams.fusion.service.data.DataRequestHandler;
import com.tencent.ams.fusion.service.data.DataResponse;
import com.tencent.ams.fusion.service.splash.config.ConfigManager;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.task.impl.SplashSelectOrderServiceImpl;
import com.tencent.ams.fusion.service.splash.select.task.impl.model.EmptySplashOrder;
import com.tencent.ams.fusion.utils.DateUtil;
import com.tencent.ams.fusion.utils.FusionSharedPreferencesUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which splash order a launch shows (the host registers its cache, the SDK's selection service picks), and the dynamic splash's fallback. */
@RunWith(RobolectricTestRunner.class)
public class SplashSelectOrderServiceTest {
    private SplashOrder firstPlay;
    private final List<SplashOrder> brand = new ArrayList<>();

    @Before
    public void registerHostServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager.getInstance().setAppContext(app);
        FusionSharedPreferencesUtil.init(app);
        ConfigManager.getInstance().update(new JSONObject().put("enableDynamicSelectOrder", false));
        List<Pair<Class<? extends Service>, Service>> services = new ArrayList<>();
        services.add(new Pair<>(SplashCacheDataService.class, new Cache()));
        services.add(new Pair<>(SplashSelectOrderService.class, new SplashSelectOrderServiceImpl()));
        ServiceManager.getInstance().registerService(services);
    }

    @Test
    public void preloadedBrandOrderIsShownUntilItsDailyLimit() throws Exception {
        Order order = new Order("brand-1", true);
        brand.add(order);
        SelectOrderResponse shown = select(false);
        assertSame(order, shown.getResult());
        assertEquals(4, shown.getSelectOrderType());

        // shown once today with a limit of one: nothing else is there, so the empty order (type 5) comes
        FusionSharedPreferencesUtil.putString("ad_show_times_" + DateUtil.getAfterTodayDate(0) + "_brand-1", "1");
        SelectOrderResponse empty = select(false);
        assertTrue(empty.getResult() instanceof EmptySplashOrder);
        assertEquals(5, empty.getSelectOrderType());
    }

    @Test
    public void firstPlayOrderWinsExceptOnHotLaunchesThatSkipIt() throws Exception {
        firstPlay = new Order("first-1", true);
        Order local = new Order("brand-2", true);
        brand.add(local);
        SelectOrderResponse cold = select(false);
        assertSame(firstPlay, cold.getResult());
        assertEquals(2, cold.getSelectOrderType());

        SelectOrderResponse hot = select(true);
        assertSame(local, hot.getResult());
    }

    @Test
    public void dynamicSelectionWithoutJsEngineLeavesTheNativeChoice() throws Exception {
        ConfigManager.getInstance().update(new JSONObject().put("enableDynamicSelectOrder", true));
        try {
            Order order = new Order("brand-3", true);
            brand.add(order);
            SelectOrderResponse shown = select(false);
            assertSame(order, shown.getResult());
            assertEquals(4, shown.getSelectOrderType());
        } finally {
            ConfigManager.getInstance().update(new JSONObject().put("enableDynamicSelectOrder", false));
        }
    }

    @Test
    public void dynamicSplashFallsBackToNativeWithoutJsEngine() {
        final List<Integer> errors = new ArrayList<>();
        SplashAdDynamicView.Params params = new SplashAdDynamicView.Params();
        params.bundleId = "GDTTangramSplash-mosaic";
        params.splashOrder = new Order("dyn-1", true);
        DynamicViewBridgeListener listener = (DynamicViewBridgeListener) Proxy.newProxyInstance(
                DynamicViewBridgeListener.class.getClassLoader(), new Class<?>[]{DynamicViewBridgeListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        errors.add((Integer) args[0]);
                    }
                    return defaultFor(method.getReturnType());
                });
        new SplashAdDynamicView(RuntimeEnvironment.getApplication(), params, listener).showSplashAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(DKMosaicEngine.ERROR_SO_LOAD_FAILED), errors);
    }

    private SelectOrderResponse select(boolean hotLaunch) throws InterruptedException {
        final SelectOrderResponse[] out = new SelectOrderResponse[1];
        final CountDownLatch done = new CountDownLatch(1);
        ServiceManager.getInstance().getService(SplashSelectOrderService.class).select(request(hotLaunch),
                response -> {
                    out[0] = response;
                    done.countDown();
                });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotNull(out[0]);
        return out[0];
    }

    private static SelectOrderRequest request(boolean hotLaunch) {
        return (SelectOrderRequest) Proxy.newProxyInstance(SelectOrderRequest.class.getClassLoader(),
                new Class<?>[]{SelectOrderRequest.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppId": return "app";
                        case "getPlacementId": return "pos";
                        case "getDynamicJSBundleID": return "GDTTangramSplash-mosaic";
                        case "getTimeout": return 2000L;
                        case "isHotLaunch": return hotLaunch;
                        case "isHotLaunchNotShowFirstPlayAd": return true;
                        default: return defaultFor(method.getReturnType());
                    }
                });
    }

    private static Object defaultFor(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return type == long.class ? (Object) 0L : null;
    }

    /** A preloaded order: ready or not, at most one show a day. */
    private static final class Order extends EmptySplashOrder {
        private final String uoid;
        private final boolean ready;

        Order(String uoid, boolean ready) {
            super(null);
            this.uoid = uoid;
            this.ready = ready;
        }

        @Override public boolean isEmpty() { return false; }
        @Override public String getUoid() { return uoid; }
        @Override public boolean isResourceReady() { return ready; }
        @Override public int getPvLimit() { return 1; }
    }

    /** The host's preload cache: today's orders of this test. */
    private final class Cache implements SplashCacheDataService {
        @Override
        public DataResponse requestSync(DataRequest request) {
            SplashPreloadInfo info = new SplashPreloadInfo() {
                @Override public String getDate() { return DateUtil.getAfterTodayDate(0); }
                @Override public SplashOrder getPreviewOrder() { return null; }
                @Override public SplashOrder getFirstPlayOrder() { return firstPlay; }
                @Override public List<SplashOrder> getBrandOrderList() { return brand; }
                @Override public List<SplashOrder> getEffectOrderList() { return Collections.emptyList(); }
            };
            return (com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataResponse) () -> info;
        }

        @Override
        public void requestAsync(DataRequest request, DataRequestHandler handler) {
        }

        @Override
        public void abort(DataRequest request, DataRequestHandler handler, boolean interrupt) {
        }
    }
}
