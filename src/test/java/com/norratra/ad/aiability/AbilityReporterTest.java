package com.norratra.ad.aiability;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.AdServerStandIn;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The AI ability reports: a failed AI request is reported to the report server (a stand-in on
 * 127.0.0.1) with the time it took.
 */
@RunWith(RobolectricTestRunner.class)
public class AbilityReporterTest {

    /** The first report line of action "reqDot" the server received, or null. */
    private static String reqDotLine(AdServerStandIn server) throws Exception {
        for (String body : server.bodies) {
            if (!body.startsWith("/mareportsimp/ReportSimpleBatch")) continue;
            JSONArray data = new JSONObject(body.substring(body.indexOf(' ') + 1)).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                if (data.optString(i).startsWith("reqDot|")) return data.optString(i);
            }
        }
        return null;
    }

    @Test
    public void failureReportCarriesTheRequestTimeNotTheClock() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        try (AdServerStandIn server = new AdServerStandIn()) {
            AppContextHolder.init(app);
            AdSdkBridge.initSdk(AdServerStandIn.map("userId", "ai1", "memberLevel", 0));
            AbilityReporter reporter = new AbilityReporter("app1", "qq", "open1");
            // ten queued lines flush at once; further lines trigger the next flush
            for (int i = 0; i < 60 && reqDotLine(server) == null; i++) {
                reporter.reportRequestFail(-1, "reqDot", "sdk not ready");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            String line = reqDotLine(server);
            assertNotNull(line);
            // "|"-separated columns; the 14th is the time cost in ms
            long timeCost = Long.parseLong(line.split("\\|", -1)[13]);
            assertTrue(line, timeCost >= 0 && timeCost < 60_000);
        }
    }
}
