package com.qq.e.comm.plugin.tangramrewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.plugin.base.ad.landingpage.JsCallback;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageCallbackHolder;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.ADActivity;
import com.qq.e.tg.rewardAD.RewardResult;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;
import com.qq.e.tg.tangram.TangramAdManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reward picture page as the AMS reward adapter shows it: TangramRewardAD loads a picture ad
 * (an "img" and no video) from the ad server (a stand-in on 127.0.0.1), the show opens the ad
 * activity with the picture page, and a click on the page's top layer with click action 6 goes
 * through the click chain, which opens the ad's landing page in the inner browser with the page
 * as its landing page callback: the landing page's extra reward reaches the picture page.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPicActivityDelegateTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONObject ad = new JSONObject().put("cl", "p1").put("traceid", "t-p1").put("adid", "a-p1")
                .put("apurl", base + "/report").put("rl", base + "/landing").put("img", base + "/p1.png");
        JSONObject pos = new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad));
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("rewardPos", pos))
                .toString().getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            byte[] out = exchange.getRequestURI().getPath().equals("/p1.png") ? new byte[64] : answer;
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Field f = GDTADManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(GDTADManager.getInstance(), false);
        TangramAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "1101152570", null);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, base));
    }

    @After
    public void stop() {
        server.stop(0);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
    }

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!heard.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Intent nextStarted(App app) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void clickOnThePicturePageOpensTheLandingPageThatReportsBackToThePage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TangramRewardAD ad = new TangramRewardAD(app, "1101152570", "rewardPos", new TangramRewardADListener() {
            @Override public void onADLoad() { heard.add("load"); }
            @Override public void onADCached() { heard.add("cached"); }
            @Override public void onADShow() { heard.add("show"); }
            @Override public void onADExpose() { heard.add("expose"); }
            @Override public void onADPlay(TangramRewardADData data) { heard.add("play"); }
            @Override public void onReward() { heard.add("reward"); }
            @Override public void onReward(RewardResult result) { heard.add("reward"); }
            @Override public void onADClick() { heard.add("click"); }
            @Override public void onADComplete() { heard.add("complete"); }
            @Override public void onADClose() { heard.add("close"); }
            @Override public void onError(AdError error) { heard.add("error " + error.getErrorCode()); }
        });
        ad.loadAD();
        waitFor("cached");
        ad.showAD();
        Intent show = nextStarted(app);
        assertNotNull(String.valueOf(heard), show);
        assertEquals("tangramRewardPic", show.getStringExtra("gdt_activity_delegate_name"));

        ADActivity activity = Robolectric.buildActivity(ADActivity.class, show.setClass(app, ADActivity.class))
                .setup().get();
        assertTrue(activity.getDelegate() instanceof RewardPicActivityDelegate);
        RewardPicActivityDelegate page = (RewardPicActivityDelegate) activity.getDelegate();

        // Top layer (area 2), click action 6: the web page chain.
        page.doADClick(2, null, 6);
        Intent landing = nextStarted(app);
        assertNotNull(landing);
        assertEquals("innerBrowser", landing.getStringExtra("gdt_activity_delegate_name"));
        assertTrue(landing.getStringExtra("url"), landing.getStringExtra("url").startsWith(base + "/landing"));

        // The landing page's script says its extra reward was clicked: the picture page activates it.
        JsCallback callback = LandingPageCallbackHolder.get(landing.getIntExtra("lpCallback", -1));
        assertNotNull(callback);
        assertFalse(page.extraRewardActivated);
        callback.onCall(new JSONObject().put("extraRewardPageClicked", true));
        assertTrue(page.extraRewardActivated);
    }
}
