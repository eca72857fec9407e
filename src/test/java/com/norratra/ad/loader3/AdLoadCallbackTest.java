package com.norratra.ad.loader3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedOutputStream;
import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.base.net.Request;
import com.norratra.ad.core.model.AdNetworkEntry;
import com.norratra.ad.loader.AdLoadException;
import com.norratra.ad.report5.AttaReport;
import com.norratra.ad.runtime.Params;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.RspBody;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad request of the MAD loader against a stand-in ad server on 127.0.0.1: a JSON answer with
 * ads is handed on with each ad filled in (its slot, the entry slot, the experiment ids joined by
 * "#") and its cookie kept for the next request; a protobuf answer (requestAdByPb) with a non-zero
 * ret fails with that ret, its cookie and server time are kept too. From the app's start, a load's
 * custom params (Dart's "channel_type") reach the request's custom_param with the medium's purchase
 * info, a hybrid cache load's show-type limit reaches the request, and the request is reported to MA
 * only where the slot config asks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadCallbackTest {

    @Before
    public void start() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
    }

    private static final class Result implements LoadCallback {
        final AtomicReference<RspBody> success = new AtomicReference<>();
        final AtomicReference<AdLoadException> failure = new AtomicReference<>();

        @Override public void onLoadSuccess(RspBody rspBody) { success.set(rspBody); }
        @Override public void onLoadFail(AdLoadException exception, RspBody rspBody) { failure.set(exception); }
    }

    private static Result load(byte[] answer, Params params) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            AdNetworkEntry entry = new AdNetworkEntry("MAD", "app1", "2001", true, 1, 5000);
            Request request = new Request.Builder()
                    .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/ad").build();
            Result result = new Result();
            new AdLoader().interceptRequest(System.currentTimeMillis(), entry, params, new AttaReport("request"),
                    request, null, result);
            long end = System.currentTimeMillis() + 10_000;
            while (result.success.get() == null && result.failure.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return result;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void jsonAnswerIsFilledInAndItsCookieKept() throws Exception {
        String json = "{\"ret\":0,\"cookie\":\"ck-json\",\"time\":-1,\"rpt_msg_pos_ad_info\":[{\"pos_id\":1001,"
                + "\"rpt_msg_ad_info\":[{\"ui\":{}}]}]}";
        Params params = new Params();
        params.putStringArray("experiment_id", new String[]{"e1", "e2"});
        Result result = load(json.getBytes(StandardCharsets.UTF_8), params);

        assertNull(result.failure.get());
        AdInfo ad = result.success.get().getRptMsgPosAdInfo().get(0).getRptMsgAdInfo().get(0);
        assertEquals("1001", ad.getPosId());
        assertEquals("2001", ad.getEntryPosId());
        assertEquals("e1#e2", ad.getExperimentId());
        assertEquals("ck-json", RequestStateStore.INSTANCE.getCookie());
    }

    @Test
    public void protobufAnswerWithRetFailsWithThatRet() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, 4001);                // ret
        out.writeString(4, "no budget");        // msg
        out.writeInt64(5, 1_700_000_000L);      // server time
        out.writeString(7, "ck-pb");            // cookie
        out.flush();
        Params params = new Params();
        params.putBoolean("requestAdByPb", true);
        Result result = load(bytes.toByteArray(), params);

        assertNull(result.success.get());
        assertEquals(4001, result.failure.get().getErrorCode());
        assertEquals("ck-pb", RequestStateStore.INSTANCE.getCookie());
        assertEquals(1_700_000_000L, RequestStateStore.INSTANCE.getLastRequestTime());
    }

    /**
     * Dart's "preloadNativeAdEntity" with a channel type: the ad request names it in custom_param,
     * beside the medium config's purchase info (the stand-in's "user_&lt;userId&gt;").
     */
    @Test
    public void dartsChannelTypeAndThePurchaseInfoReachTheRequestsCustomParam() throws Exception {
        String slot = "50091201"; // the slot of source ids 400-499 (TmeAdUtils.getPosIdForRange)
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "custom1", slot);
            NativeAdLoader.clearCache();
            Map<String, Object> args = new HashMap<>();
            args.put("sourceId", 450);
            args.put("nativePoint", 1);
            args.put("channel_type", "ch7");
            DartExecutor.Reply load = dart.invokeFromDart("tmeAd/param", "preloadNativeAdEntity", args);
            AdServerStandIn.waitFor(() -> load.done);

            String body = server.bodies.stream().filter(b -> b.startsWith("/maproxy/getAd ") && b.contains(slot))
                    .findFirst().orElseThrow().substring("/maproxy/getAd ".length());
            JsonObject info = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("msg_ad_req_info");
            String custom = info.get("custom_param").getAsString();
            assertEquals(custom, "ch7", JsonParser.parseString(custom).getAsJsonObject().get("channel_type").getAsString());
            assertEquals(custom, "user_custom1", JsonParser.parseString(custom).getAsJsonObject().get("ad_purchase_info").getAsString());
            System.out.println("ad request custom_param: " + custom);
            NativeAdLoader.clearCache();
        }
    }

    /**
     * A slot whose config does not ask for request reports (no maRequestReport, as the stand-in
     * serves the ad slots): Dart's native ad load reports nothing to MA before the ad's picture is
     * fetched.
     */
    @Test
    public void slotWithoutMaRequestReportSendsNoRequestReport() throws Exception {
        String slot = "50060102"; // the slot of native point 1 (TmeAdUtils.getPosIdForType)
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "report1", slot);
            AdServerStandIn.loadNativeAd(dart, 1);
            AdServerStandIn.waitFor(() -> server.requests.contains("/material/" + slot + ".png"));

            assertTrue(server.requests.toString(), server.requests.contains("/material/" + slot + ".png"));
            assertTrue(server.bodies.toString(), server.bodies.stream()
                    .noneMatch(b -> b.startsWith("/mareport/action ") && b.contains("\"placement_id\":" + slot)));
            NativeAdLoader.clearCache();
        }
    }

    /**
     * Dart's "hybridCacheAd" (getHybridCacheAd) with a show-type limit: the hybrid slot's online
     * request tells the server the limit.
     */
    @Test
    public void dartsHybridCacheLoadSendsItsShowTypeLimit() throws Exception {
        String slot = "50091401"; // the hybrid slot (HybridAdManager)
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "hybrid2", slot);
            NativeAdLoader.clearCache();
            Map<String, Object> args = new HashMap<>();
            args.put("method", "getHybridCacheAd");
            args.put("source_id", 2);
            args.put("today_show_times", 0);
            args.put("today_aggre_show_times", 0);
            args.put("limit_show_type", 2);
            DartExecutor.Reply load = dart.invokeFromDart("tmeAd/param", "hybridCacheAd", args);
            AdServerStandIn.waitFor(() -> load.done);

            String body = server.bodies.stream().filter(b -> b.startsWith("/maproxy/getAd ") && b.contains(slot))
                    .findFirst().orElseThrow().substring("/maproxy/getAd ".length());
            JsonObject info = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("msg_ad_req_info");
            assertTrue(info.toString(), info.has("limit_show_type"));
            assertEquals(2, info.get("limit_show_type").getAsInt());
            NativeAdLoader.clearCache();
        }
    }
}
