package unnamed;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.obretor.bodian.App;

import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.web.TMEWebAD;
import com.norratra.ad.landingpage.LandingPageRecordUtil;
import com.norratra.ad.landingpage.RewardLandingToastManager;
import com.norratra.ad.util.ActivityStateTracker;

import io.flutter.plugins.webviewflutter.ads.AdsWebViewBridgeImpl;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's reward click opens a landing page that shows the count-down; when it runs out the ad counts as rewarded. */
@RunWith(RobolectricTestRunner.class)
public class CycleCountDownViewTest {
    private static final String SLOT = "50060777";

    @After
    public void reset() {
        LandingPageRecordUtil.INSTANCE.release();
        RewardLandingToastManager.INSTANCE.getRewardedSeqs().clear();
    }

    private static void post(WebView webView, String handler, String callbackId, JSONObject data) throws Exception {
        Object js = shadowOf(webView).getJavascriptInterface("TMEAdJSBridge");
        js.getClass().getMethod("postMessage", String.class).invoke(js, new JSONObject()
                .put("handlerName", handler).put("callbackId", callbackId).put("data", data).toString());
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains(callbackId));
    }

    @Test
    public void rewardClickShowsTheCountDownOnTheLandingPage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            // the SDK's provider follows the activities of this test's app (one app a process)
            ActivityStateTracker.initialized = false;
            ActivityStateTracker.Holder.INSTANCE.registerLifecycle(app);
            AppContextHolder.init(app);
            server.initSdk("web1", SLOT);

            WebView webView = new WebView(app);
            TMEWebAD webAD = new TMEWebAD(app, new AdsWebViewBridgeImpl(webView), LoadAdParams.newBuilder().build());
            webAD.initWebBridge();
            post(webView, "reqRewardAd", "cb_1", new JSONObject().put("posId", SLOT).put("rewardSourceID", "1"));

            // the page's reward click: a 3-second look at the landing page with the timer widget
            JSONObject adInfo = new JSONObject().put("respSeq", "seq7")
                    .put("report", new JSONObject().put("ticket", "tk"))
                    .put("custom_param", "{\"vip_earning_image_txt_see_time\":3,\"need_show_page_timer_widget\":1}");
            post(webView, "clickAd", "cb_2", new JSONObject().put("useReward", true).put("adId", SLOT)
                    .put("rewardSourceID", "1").put("adInfo", adInfo.toString()));

            Activity landing = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup content = landing.findViewById(android.R.id.content);
            CycleCountDownView countDown = (CycleCountDownView) content.getChildAt(content.getChildCount() - 1);
            assertEquals(3, countDown.getLeaveTimeSecond());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(0, countDown.getLeaveTimeSecond());
            assertTrue(RewardLandingToastManager.INSTANCE.getRewardedSeqs().contains("seq7"));
            webAD.release();
        }
    }
}
