package com.norratra.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.operationsplash.TMESplashConfig;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset;
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener;
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader;
import com.norratra.ad.landingpage.LandingPageRecordUtil;
import com.norratra.ad.operation.RequestSequence;
import com.norratra.ad.sort.SplashMaterialManager;
import com.norratra.ad.strategy.StrategiesManager;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the ad server on 127.0.0.1, set as the SDK's server through the "norratra.ad.server"
 * setting. It answers from the request: sdk/config returns a config whose version is the request's
 * version + 1, sdk/posConfig returns one slot "pos_<mediumId>" whose adInterval is the requested
 * memberLevel, sdk/ad/strategies returns a serial strategy for that slot (placements "fail_<mediumId>", then
 * "ok_<mediumId>"); any other path answers its own path as text.
 * Slots added to {@link #adSlots} are served as well: posConfig and the strategy list them (one MAD
 * network each), and the ad request (maproxy/getAd, JSON) answers one ad for the slot it names, whose
 * image is served under /material/. The MAD report bodies it gets (mareport/action) are kept too.
 * Served slots also in {@link #amsSlots} name the second ad SDK (AMS) instead, whose ad request (ad/load,
 * the server of its "adServerBaseUrl" setting) answers one ad for each of them, with exposure address
 * exp/&lt;slot&gt;, click report address click/&lt;slot&gt; and landing page page/&lt;slot&gt;; AMS slots alone
 * (not in adSlots) are the second SDK's placements, e.g. the operation splash's AMS splash placement.
 * Material paths ending .zip are answered with a zip of the PNG (1.png).
 */
public final class AdServerStandIn implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Slots the server has ads for (see the class comment). */
    public final Set<String> adSlots = ConcurrentHashMap.newKeySet();
    /** Served slots whose strategy names the second ad SDK (AMS) (see the class comment). */
    public final Set<String> amsSlots = ConcurrentHashMap.newKeySet();
    /** More members of a served slot's ad "ui" object (raw JSON, e.g. "\"k\":1"), by slot. */
    public final Map<String, String> adUi = new ConcurrentHashMap<>();
    /** More members of an AMS slot's ad (raw JSON, e.g. "\"interactive\":{..}"), by slot. */
    public final Map<String, String> amsAd = new ConcurrentHashMap<>();
    /** Material URLs the medium config lists as "materialsPreload" (resources of H5 ad pages). */
    public final List<String> materialsPreload = new CopyOnWriteArrayList<>();
    /** Bodies of the ad requests and report batches received ("path body"). */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            requests.add(path + (q.isEmpty() ? "" : "?" + q));
            String body;
            byte[] raw = null;
            if (path.endsWith("/maproxy/getAd") || path.endsWith("/mareportsimp/ReportSimpleBatch")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                bodies.add(path + " " + request);
                body = path.endsWith("Batch") ? "{\"ret_code\":0}" : adAnswer(request);
            } else if (path.endsWith("/mareport/action")) {
                bodies.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = path;
            } else if (path.equals("/ad/load")) {
                body = amsAnswer();
            } else if (path.startsWith("/material/")) {
                raw = path.endsWith(".zip") ? ZIP : PNG;
                body = "";
            } else if (path.endsWith("/sdk/config")) {
                int version = Integer.parseInt(q.getOrDefault("version", "0")) + 1;
                body = "{\"retCode\":0,\"conf\":{\"version\":\"" + version + "\",\"content\":"
                        + "\"{\\\"autoCleanDay\\\":\\\"3\\\",\\\"imageToAvif\\\":\\\"1\\\"}\"}}";
            } else if (path.endsWith("/sdk/posConfig")) {
                StringBuilder extra = new StringBuilder();
                for (String slot : adSlots) {
                    extra.append(",{\"pid\":\"").append(slot).append("\"}");
                }
                body = "{\"retCode\":0,\"config\":[{\"pid\":\"pos_" + q.get("mediumId") + "\",\"adInterval\":"
                        + q.getOrDefault("memberLevel", "0") + ",\"maRequestReport\":true}" + extra + "],"
                        + "\"mediumConf\":{\"adPurchaseInfo\":\"user_" + q.get("userId") + "\""
                        + (materialsPreload.isEmpty() ? "" : ",\"materialsPreload\":" + new org.json.JSONArray(materialsPreload))
                        + "}}";
            } else if (path.endsWith("/sdk/ad/strategies")) {
                // One serial strategy for "pos_<mediumId>": a MAD placement "fail_<mediumId>" tried
                // first (higher priority), then "ok_<mediumId>".
                String id = q.get("mediumId");
                body = "{\"retCode\":0,\"period\":3600,\"flowStrategies\":{\"pos_" + id + "\":{\"posId\":\"pos_" + id
                        + "\",\"requestMode\":1,\"adPlatforms\":["
                        + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"ok_" + id + "\",\"priority\":1},"
                        + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"fail_" + id + "\",\"priority\":2}]}";
                for (String slot : adSlots) {
                    body += ",\"" + slot + "\":{\"posId\":\"" + slot + "\",\"requestMode\":1,\"adPlatforms\":["
                            + "{\"name\":\"" + (amsSlots.contains(slot) ? "AMS" : "MAD") + "\",\"mediumId\":\"" + id
                            + "\",\"placementId\":\"" + slot + "\",\"priority\":1}]}";
                }
                body += "}}";
            } else {
                body = path;
            }
            byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** A 1x1 PNG, the material of every ad. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /** A zip of one picture, 1.png: the material zips. */
    private static final byte[] ZIP = zipOfPng();

    private static byte[] zipOfPng() {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("1.png"));
            zip.write(PNG);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return bytes.toByteArray();
    }

    /** One ad for the slot the request names (msg_ad_req_info.ad_channel_id) when it is served, else none. */
    private String adAnswer(String request) {
        String slot = "";
        try {
            slot = com.google.gson.JsonParser.parseString(request).getAsJsonObject()
                    .getAsJsonObject("msg_ad_req_info").get("ad_channel_id").getAsString();
        } catch (RuntimeException e) {
            // not a JSON ad request: no slot
        }
        if (!adSlots.contains(slot)) {
            return "{\"ret\":0,\"rpt_msg_pos_ad_info\":[]}";
        }
        long now = System.currentTimeMillis() / 1000;
        return "{\"ret\":0,\"time\":-1,\"rpt_msg_pos_ad_info\":[{\"pos_id\":" + slot + ",\"rpt_msg_ad_info\":[{"
                + "\"base\":{\"cl\":\"ad_" + slot + "\",\"ad_source\":9,\"effective_time\":" + (now - 60)
                + ",\"expires_time\":" + (now + 3600) + "},"
                + "\"ui\":{\"txt\":\"ad of " + slot + "\",\"img\":\"" + url("material/" + slot + ".png") + "\""
                + (adUi.containsKey(slot) ? "," + adUi.get(slot) : "") + "}}"
                + (moreAds.containsKey(slot) ? "," + moreAds.get(slot) : "") + "]}]}";
    }

    /** The second SDK's answer (ad/load): one ad for each AMS slot. */
    private String amsAnswer() {
        StringBuilder data = new StringBuilder();
        for (String slot : amsSlots) {
            data.append(data.length() == 0 ? "" : ",").append("\"").append(slot).append("\":{\"ret\":0,\"list\":[{")
                    .append("\"cl\":\"ams_").append(slot).append("\",\"title\":\"ams ad of ").append(slot)
                    .append("\",\"desc\":\"about ").append(slot).append("\",\"img\":\"").append(url("material/" + slot + ".png"))
                    .append("\",\"apurl\":\"").append(url("exp/" + slot)).append("\",\"rl\":\"").append(url("page/" + slot))
                    .append("\",\"click_report_url\":\"").append(url("click/" + slot)).append("\"")
                    .append(amsAd.containsKey(slot) ? "," + amsAd.get(slot) : "").append("}]}");
        }
        return "{\"ret\":0,\"data\":{" + data + "}}";
    }

    /**
     * Serves slot's ad with ui's members (raw JSON, may be empty) and its report data: the MAD report
     * address (mareport/action, whose bodies are kept), the exposure address apurl/&lt;slot&gt;, the ticket
     * "t_&lt;slot&gt;", and a landing page page/&lt;slot&gt; of the app "pkg.&lt;slot&gt;" (as putOneShot, the members
     * close "ui" and open a spare one).
     */
    public void putReport(String slot, String ui) {
        adUi.put(slot, (ui.isEmpty() ? "" : ui + ",") + "\"pad\":0},\"report\":{\"liujin_rl\":\"" + url("mareport/action")
                + "\",\"apurl\":\"" + url("apurl/" + slot) + "\",\"ticket\":\"t_" + slot + "\"},\"landing_page\":{"
                + "\"landing_page\":\"" + url("page/" + slot) + "\",\"pkg_name\":\"pkg." + slot + "\",\"app_name\":\"app "
                + slot + "\"" + (landingPageMembers.containsKey(slot) ? "," + landingPageMembers.get(slot) : "")
                + "},\"pad\":{\"pad\":0");
    }

    /** More members of a served slot's landing_page object (raw JSON), by slot. */
    public final Map<String, String> landingPageMembers = new ConcurrentHashMap<>();

    /** Bodies of the MAD reports (mareport/action) received for slot's ad (its ticket). */
    public List<String> reports(String slot) {
        List<String> list = new java.util.ArrayList<>();
        for (String b : bodies) if (b.startsWith("/mareport/action") && b.contains("\"t_" + slot + "\"")) list.add(b);
        return list;
    }

    /** Waits up to 15 s for done, running the main looper's tasks between looks. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** As waitFor, but the main looper's clock moves 100 ms each look (for the exposure checks' timers). */
    public static void waitWithClock(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Opens the landing page that a tap started (the next TMECoreActivity, asserted to show url), stays
     * stayMs on it and leaves it. The looper's clock moves stayMs, and so does the landing page record's
     * start (it reads the wall clock). Returns the page, closed.
     */
    public static TMECoreActivity stayOnLandingPage(String url, long stayMs) {
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, page.getStringExtra("web_url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ActivityController<TMECoreActivity> landing = Robolectric.buildActivity(TMECoreActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stayMs));
        LandingPageRecordUtil.INSTANCE.setStartTime(LandingPageRecordUtil.INSTANCE.getStartTime() - stayMs);
        landing.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return landing.get();
    }

    /** A map of the keys and values that kv lists in turn (a Dart call's arguments). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The SDK's start arguments for userId: member level 0, test environment. */
    private static Map<String, Object> initArgs(String userId) {
        Map<String, Object> init = new HashMap<>();
        init.put("userId", userId);
        init.put("memberLevel", 0);
        init.put("useTestEnv", true);
        return init;
    }

    /** Dart's "initTmeAd" on "tmeAd/param" for userId. */
    public static void initTmeAd(DartExecutor dart, String userId) {
        dart.invokeFromDart("tmeAd/param", "initTmeAd", initArgs(userId));
    }

    /**
     * Starts the ad SDK as Dart does ("initTmeAd" on "tmeAd/param" for userId, member level 0) and waits
     * until this server's config and strategy of slot are in. "useTestEnv" pulls the slot configs again;
     * the strategies, pulled once a period, are pulled again from this server when an earlier test of
     * this JVM started the SDK.
     */
    public void initSdk(DartExecutor dart, String userId, String slot) throws InterruptedException {
        startSdk(() -> initTmeAd(dart, userId), slot);
    }

    /** The same start through AdSdkBridge.initSdk (which Dart's "initTmeAd" reaches), for hosts without Dart. */
    public void initSdk(String userId, String slot) throws InterruptedException {
        startSdk(() -> AdSdkBridge.initSdk(initArgs(userId)), slot);
    }

    private void startSdk(Runnable init, String slot) throws InterruptedException {
        boolean startedBefore = TmeAdSdk.isInitialized();
        // the slot's strategy that an earlier test of this JVM left stays until this server's is in
        Object oldStrategy = StrategiesManager.Holder.INSTANCE.getInstance().getStrategyConfig(slot);
        init.run();
        if (startedBefore) {
            StrategiesManager.Holder.INSTANCE.getInstance().fetchConfig(true, null);
        }
        waitFor(() -> PosConfigManager.getPosConfig(slot) != null
                && StrategiesManager.Holder.INSTANCE.getInstance().getStrategyConfig(slot) != null
                && StrategiesManager.Holder.INSTANCE.getInstance().getStrategyConfig(slot) != oldStrategy);
    }

    /** Dart's "preloadNativeAd" of the native point, on an empty ad cache; returns its answer once done. */
    public static DartExecutor.Reply loadNativeAd(DartExecutor dart, int nativePoint) throws InterruptedException {
        NativeAdLoader.clearCache();
        Map<String, Object> args = new HashMap<>();
        args.put("nativePoint", nativePoint);
        DartExecutor.Reply load = dart.invokeFromDart("tmeAd/param", "preloadNativeAd", args);
        waitFor(() -> load.done);
        return load;
    }

    /**
     * Serves slot's ad with the custom_param {"oneshot": oneshot} (a JSON string) beside its "ui" object:
     * these raw ui members close "ui", add custom_param and open a spare member that ui's own closing
     * brace ends.
     */
    public void putOneShot(String slot, JSONObject oneshot) throws JSONException {
        adUi.put(slot, "\"pad\":0},\"custom_param\":"
                + JSONObject.quote(new JSONObject().put("oneshot", oneshot).toString()) + ",\"pad\":{\"pad\":0");
    }

    /**
     * The SDK keeps a splash slot's stored ads for the process (in memory and in a preload file of the
     * first app context it got); a stored ad with the same id and version keeps its old material urls (of
     * an earlier server), so each test starts and ends without them. The time of the last preload goes
     * too: every test's clock starts at the same time, and a preload within 500 ms of the last one is
     * skipped.
     */
    public static void forgetStoredSplashAds(String slot) {
        SplashMaterialManager.getPosCache(slot).clear();
        SplashMaterialManager.getPreloadFile(slot).delete();
        RequestSequence.timestamp = 0L;
    }

    /**
     * Preloads the operation splash of the AMS app and placement and the splash slot (cold start, no
     * reward) as the host does; the loaded assets are added to the list returned as they come.
     */
    public static List<TMEOperSplashAdAsset> preloadSplash(Activity activity, String amsApp, String amsPos, String slot) {
        List<TMEOperSplashAdAsset> assets = new CopyOnWriteArrayList<>();
        new TMEOperationSplashPreloader(activity, amsApp, amsPos, slot,
                AdSdkBridge.getLoadParamsBuilder().isHotStart(false).extra("splash_reward_switch", false).build(),
                new TMEOperSplashADPreloadListener() {
                    @Override public void onCached(int type) { }
                    @Override public void onConfigLoaded(@NonNull TMESplashConfig config) { }
                    @Override public void onLoadSuccessExtra(Map<String, ?> map) { }
                    @Override public void onLoadSuccess(@NonNull String type, List<? extends TMEOperSplashAdAsset> list) {
                        if (list != null) assets.addAll(list);
                    }
                    @Override public void onLoadSuccess(@NonNull String type) { }
                    @Override public void onError(@NonNull AdError error) { }
                }).execute();
        return assets;
    }

    /** More ads a served slot's answer lists after its own (raw JSON ad objects, comma-separated), by slot. */
    public final Map<String, String> moreAds = new ConcurrentHashMap<>();

    /** Starts the second ad SDK (AMS) anew with this server as its "adServerBaseUrl" setting. */
    public void startAmsSdk() throws ReflectiveOperationException, JSONException {
        java.lang.reflect.Field started = com.qq.e.comm.managers.GDTADManager.class.getDeclaredField("initialized");
        started.setAccessible(true);
        started.setBoolean(com.qq.e.comm.managers.GDTADManager.getInstance(), false);
        com.qq.e.comm.managers.GDTADManager.getInstance().initWith(org.robolectric.RuntimeEnvironment.getApplication(), "1101152570");
        com.qq.e.comm.managers.GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(com.qq.e.comm.net.NetworkClientImpl.SERVER_SETTING, url("").replaceAll("/$", "")));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    @Override
    public void close() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }
}
