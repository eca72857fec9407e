package com.norratra.ad.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.TMEAds;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.KvStorage;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.core.adapter.AdAdapter;
import com.norratra.ad.core.model.AdNetworkEntry;
import com.norratra.ad.core.model.AdStrategyConfig;
import com.norratra.ad.download2.DownloadListener2;
import com.norratra.ad.error.AdException;
import com.norratra.ad.model.AdEvent;
import com.norratra.ad.runtime.Params;
import com.norratra.ad.storage.KvStorageManager;
import com.norratra.ad.runtime.ResultCallback;
import com.norratra.ad.strategy.StrategiesManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad load as the SDK runs it after its start: the slot config and the strategy come from the ad
 * server (stand-in on 127.0.0.1), doLoadAd runs LoadAdTask (config and frequency checks) and the
 * interceptor chain (strategy, repeat request, load), which tries the strategy's networks one after
 * the other and hands the first success to the listener as event 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {
    private static final String MEDIUM_ID = "1716714785527042132";

    /** Network adapter double: a placement named "fail..." has no fill, any other one loads. */
    static final class PlacementAdapter implements AdAdapter {
        private final AdNetworkEntry entry;
        private DownloadListener2 callback;

        PlacementAdapter(AdNetworkEntry entry) {
            this.entry = entry;
        }

        void load() {
            if (entry.getPlacementId().startsWith("fail")) {
                callback.onError(4001, "no fill");
            } else {
                Params result = new Params();
                result.put(entry.getPlacementId(), "placement");
                callback.onStateChanged(result);
            }
        }

        @Override public AdNetworkEntry getAdnEntry() { return entry; }
        @Override public String getAdvertiserName() { return entry.getAdvertiser(); }
        @Override public void pickAdError(int errorCode, String errorMsg) { }
        @Override public void setAdListener(ResultCallback listener) { }
        @Override public void setAdapterLoadCallback(DownloadListener2 callback) { this.callback = callback; }
    }

    static final class Controller extends BaseAdController<AdAdapter> {
        final List<String> tried = new CopyOnWriteArrayList<>();

        Controller(Context context, String slotId) {
            super(context, slotId);
        }

        @Override public String getAdType() { return "native"; }
        @Override public AdAdapter createAdapter(AdNetworkEntry config) { return new PlacementAdapter(config); }
        @Override public void loadAdapter(AdAdapter adapter) {
            tried.add(adapter.getAdnEntry().getPlacementId());
            ((PlacementAdapter) adapter).load();
        }
        @Override public void onRequestSuccess(AdResponse response) { }
        @Override public void onRequestFailed(AdException adException) { }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static List<AdEvent> load(Controller controller) throws InterruptedException {
        List<AdEvent> events = new CopyOnWriteArrayList<>();
        controller.setAdListener(events::add);
        controller.doLoadAd(null);
        waitFor(() -> !events.isEmpty());
        return events;
    }

    private static App startProvider() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        return app;
    }

    @Test
    public void loadAfterStartFallsBackToTheNextNetworkOfTheStrategy() throws Exception {
        App app = startProvider();
        try (AdServerStandIn server = new AdServerStandIn()) {
            AppContextHolder.init(app);
            Map<String, Object> args = new HashMap<>();
            args.put("userId", "u1");
            args.put("memberLevel", 3);
            boolean startedBefore = TmeAdSdk.isInitialized();
            AdSdkBridge.initSdk(args);
            if (startedBefore) {
                // The SDK starts once per process and an earlier test of this JVM started it (with
                // its own stand-in and maybe another app's id, and may have replaced the slots since):
                // pull both again from this one; the slot is the one of the id the SDK runs with.
                TMEAds.forceUpdatePosConfig();
                StrategiesManager.Holder.INSTANCE.getInstance().fetchConfig(true, null);
            } else {
                assertEquals(MEDIUM_ID, TmeAdSdk.getAppId());
            }
            String mediumId = TmeAdSdk.getAppId();
            String slot = "pos_" + mediumId;
            waitFor(() -> PosConfigManager.getPosConfig(slot) != null
                    && StrategiesManager.Holder.INSTANCE.getInstance().getStrategyConfig(slot) != null
                    && server.requests.stream().anyMatch(r -> r.startsWith("/sdk/ad/strategies")));

            Controller controller = new Controller(app, slot);
            List<AdEvent> events = load(controller);

            assertEquals(1, events.size());
            assertEquals(10001, events.get(0).getEvent());
            assertEquals("ok_" + mediumId, events.get(0).getExtra().getString("placement", ""));
            // Tried in the strategy's priority order: the higher one first, the next after its failure.
            assertEquals(List.of("fail_" + mediumId, "ok_" + mediumId), controller.tried);
            assertEquals(1, controller.getRequestController().getState().get());
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/sdk/ad/strategies")));
            System.out.println("ad load: " + controller.tried + " -> " + events.get(0));
        }
    }

    @Test
    public void slotWithoutConfigOrStrategyFailsWithoutTryingANetwork() throws Exception {
        startProvider();
        try (AdServerStandIn ignored = new AdServerStandIn()) {
            assertTrue(PosConfigManager.applyResponse("{\"retCode\":0,\"config\":[{\"pid\":\"known\"},"
                    + "{\"pid\":\"off\",\"requestAd\":false}]}"));

            // A configured slot without a strategy stops in the strategy interceptor (-1).
            Controller controller = new Controller(RuntimeEnvironment.getApplication(), "known");
            List<AdEvent> events = load(controller);
            assertEquals(10002, events.get(0).getEvent());
            assertEquals(-1, events.get(0).getExtra().getInt("errCode", 0));
            assertTrue(controller.tried.isEmpty());

            // No slot config, or one that does not request: refused before any request (-101).
            for (String slot : new String[] {"off", "unknown"}) {
                Controller refused = new Controller(RuntimeEnvironment.getApplication(), slot);
                List<AdEvent> refusal = load(refused);
                assertEquals(10002, refusal.get(0).getEvent());
                assertEquals(AdException.UNAVAILABLE.getCode(), refusal.get(0).getExtra().getInt("errCode", 0));
                assertTrue(refused.tried.isEmpty());
            }
            assertEquals(1, controller.getRequestController().getState().get());
        }
    }

    /**
     * At start a second caller asks for a slot while the first one still reads the stored configs:
     * it waits for them and gets the stored slot.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void slotAskedWhileTheStoredConfigsAreReadIsFound() throws Exception {
        startProvider();
        KvStorage storage = KvStorageManager.getStorage(PosConfigManager.STORAGE_NAME);
        String before = storage.getString("pos_config_response", "");
        storage.put("pos_config_response", "{\"retCode\":0,\"config\":[{\"pid\":\"stored\"}]}");
        CountDownLatch reading = new CountDownLatch(1);
        KvStorage slow = (KvStorage) Proxy.newProxyInstance(KvStorage.class.getClassLoader(),
                new Class<?>[] {KvStorage.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getString")) {
                        reading.countDown();
                        Thread.sleep(500);
                    }
                    return method.invoke(storage, args);
                });
        Field cache = KvStorageManager.class.getDeclaredField("storageCache");
        cache.setAccessible(true);
        Map<String, KvStorage> storages = (Map<String, KvStorage>) cache.get(null);
        Field loaded = PosConfigManager.class.getDeclaredField("standbyLoaded");
        loaded.setAccessible(true);
        storages.put(PosConfigManager.STORAGE_NAME, slow);
        PosConfigManager.posIdConfigMap.clear();
        loaded.setBoolean(null, false);
        try {
            Thread first = new Thread(() -> PosConfigManager.getPosConfig("stored"));
            first.start();
            assertTrue(reading.await(5, TimeUnit.SECONDS));
            assertNotNull(PosConfigManager.getPosConfig("stored"));
            first.join();
        } finally {
            storages.put(PosConfigManager.STORAGE_NAME, storage);
            storage.put("pos_config_response", before);
        }
    }

    /**
     * A parallel strategy (requestMode 2): the second network fails first, the third loads, then the
     * first fails last; the third network's ad is delivered, not an error.
     */
    @Test
    public void parallelLoadDeliversALaterSuccessWhenTheNetworksAheadFail() throws Exception {
        startProvider();
        List<PlacementAdapter> started = new CopyOnWriteArrayList<>();
        BaseAdController<AdAdapter> controller = new BaseAdController<AdAdapter>(RuntimeEnvironment.getApplication(), "parallel") {
            @Override public String getAdType() { return "native"; }
            @Override public AdAdapter createAdapter(AdNetworkEntry config) { return new PlacementAdapter(config); }
            @Override public void loadAdapter(AdAdapter adapter) { started.add((PlacementAdapter) adapter); }
            @Override public void onRequestSuccess(AdResponse response) { }
            @Override public void onRequestFailed(AdException adException) { }
        };
        AdStrategyConfig config = new AdStrategyConfig();
        config.setRequestMode(2);
        config.setStrategies(List.of(new AdNetworkEntry("MAD", "app", "fail_1", true, 1, 10_000),
                new AdNetworkEntry("MAD", "app", "fail_2", true, 2, 10_000),
                new AdNetworkEntry("MAD", "app", "ok_3", true, 3, 10_000)));
        List<Object> results = new CopyOnWriteArrayList<>();
        new ParallelLoadHandler<>(controller).load(new AdRequest("parallel", "native", new Params(), 10_000), config,
                new ResponseParser.ResponseCallback2() {
                    @Override public void onResponse(AdResponse data) { results.add(data); }
                    @Override public void onError(AdException adException) { results.add(adException); }
                });
        waitFor(() -> started.size() == 3);
        for (String placement : new String[] {"fail_2", "ok_3", "fail_1"}) {
            started.stream().filter(a -> a.getAdnEntry().getPlacementId().equals(placement)).findFirst().get().load();
        }

        assertEquals(1, results.size());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof AdResponse);
        assertEquals("ok_3", ((AdResponse) results.get(0)).getParams().getString("placement", ""));
    }
}
