package com.qq.e.comm.plugin.tangramrewardvideo.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.plugin.tangramrewardvideo.loader.model.RewardPageParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.util.IdUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reward ad load and page opening: the fetcher sends the load to the ad server (a stand-in on
 * 127.0.0.1 set as the SDK's server), reads the placement's ads from the answer (dynamic-ad filter,
 * error codes), and the page router opens the page the ad needs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdFetcherTest {
    private HttpServer server;
    private volatile String answer;
    private volatile int status = 200;
    private volatile String lastBody;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    body.write(b, 0, n);
                }
            }
            lastBody = body.toString("UTF-8");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort()));
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
    }

    private static JSONObject ad(String cl, boolean video, int renderEngine) throws Exception {
        JSONObject ad = new JSONObject().put("cl", cl).put("traceid", "t-" + cl).put("adid", "a-" + cl)
                .put("apurl", "https://report/" + cl).put("rl", "https://landing/" + cl);
        ad.put(video ? "video" : "img", "https://media/" + cl);
        if (renderEngine >= 0) {
            ad.put("dynamic_template_info", new JSONObject().put("module_name", "pcad-reward-lgt")
                    .put("render_engine_type", renderEngine));
        }
        return ad;
    }

    private static String answer(int posRet, JSONObject... ads) throws Exception {
        JSONObject pos = new JSONObject().put("ret", posRet).put("list", new JSONArray())
                .put("sdk_passthrough_pos_info", "pass-1");
        for (JSONObject a : ads) {
            pos.getJSONArray("list").put(a);
        }
        return new JSONObject().put("ret", 0).put("data", new JSONObject().put("pos1", pos)).toString();
    }

    /** Runs one fetch; returns the ads' cl values, or "failed:<code>". */
    private static String fetch(boolean forceFilterDynamic) throws Exception {
        RewardLoadParams.CustomLoadParams params = new RewardLoadParams.CustomLoadParams();
        params.posId = "pos1";
        params.forceFilterDynamic = forceFilterDynamic;
        final StringBuilder result = new StringBuilder();
        final CountDownLatch done = new CountDownLatch(1);
        new RewardAdFetcher(params, new RewardAdFetcher.FetchCallback() {
            @Override
            public void onFetchSuccess(RewardLoadParams.CustomLoadParams p, List<JSONObject> adList, String pass) {
                for (JSONObject a : adList) {
                    result.append(a.optString("cl")).append(',');
                }
                result.append(pass);
                done.countDown();
            }

            @Override
            public void onFetchFailed(int errorCode) {
                result.append("failed:").append(errorCode);
                done.countDown();
            }
        }).fetchAd(2, false);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.toString();
    }

    @Test
    public void loadsAdsOfThePlacementAndFiltersDynamicAds() throws Exception {
        answer = answer(0, ad("v1", true, -1), ad("p2", false, -1));
        assertEquals("v1,p2,pass-1", fetch(false));
        JSONObject pos = new JSONObject(lastBody).getJSONObject("pos");
        assertEquals("pos1", pos.getString("posid"));
        assertEquals(2, pos.getInt("req_count"));
        assertTrue(pos.getJSONArray("template_types").toString().contains("pcad-reward-stream"));

        // the first ad is a light-engine ad: only ads of that dynamic kind are kept
        answer = answer(0, ad("d1", true, 1), ad("v2", true, -1), ad("d3", false, 1));
        assertEquals("d1,d3,pass-1", fetch(false));
        // forced filtering of an answer without dynamic ads leaves nothing: 50009
        answer = answer(0, ad("v1", true, -1), ad("v2", true, -1));
        assertEquals("failed:50009", fetch(true));
    }

    @Test
    public void failuresCarryTheirCodes() throws Exception {
        // a placement answer with ret != 0 reaches the caller with the server's own code
        answer = answer(1234);
        assertEquals("failed:1234", fetch(false));
        answer = new JSONObject().put("ret", 0).put("data", new JSONObject()).toString();
        assertEquals("failed:50007", fetch(false));
        answer = answer(0);
        assertEquals("failed:50003", fetch(false));
        // an HTTP error that is no 400/403/502/802 maps to 50011
        status = 500;
        answer = "{}";
        assertEquals("failed:50011", fetch(false));
    }

    @Test
    public void routerOpensThePageTheAdNeeds() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        final int[] result = {0, 0};
        RewardPageRouter router = new RewardPageRouter(new RewardPageRouter.Callback() {
            @Override
            public void onSuccess(int code) {
                result[0] = code;
            }

            @Override
            public void onFail(int code) {
                result[1] = code;
            }
        });
        RewardPageParams p = new RewardPageParams();
        p.posId = "pos1";
        p.objectId = 42;
        p.contextRef = new WeakReference<>(app);
        p.videoUnmetTipsText = "watch %d s";
        p.adData = new RewardAdData(ad("v1", true, -1));
        p.adJsonArray = new String[]{p.adData.getJson().toString()};
        router.open(p);
        assertEquals(1, result[0]);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("tangramrewardVideo", intent.getStringExtra("gdt_activity_delegate_name"));
        assertEquals(42, intent.getIntExtra(IdUtil.KEY_AD_INSTANCE_ID, 0));
        assertEquals("watch %d s", intent.getStringExtra("rewardAdUnmetLeftTopText"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        p.adData = new RewardAdData(ad("p2", false, -1));
        p.adJsonArray = new String[]{p.adData.getJson().toString()};
        router.open(p);
        assertEquals(3, result[0]);
        assertEquals("tangramRewardPic", shadowOf(app).getNextStartedActivity().getStringExtra("gdt_activity_delegate_name"));

        p.adJsonArray = null;
        router.open(p);
        assertEquals(6002, result[1]);
    }
}
