package com.norratra.ad.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.privacyreport.PrivacyInfo;
import com.norratra.ad.strategy.StrategiesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy report of the SDK's config pulls: each pull from the ad server (stand-in on 127.0.0.1)
 * reports what it read of the device to the host's privacy callback, off the caller's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyReportTest {

    private static boolean pulled(AdServerStandIn server) {
        return server.requests.stream().anyMatch(r -> r.startsWith("/sdk/config") || r.startsWith("/sdk/ad/strategies"));
    }

    @Test
    public void configPullsReportTheirPrivacyUseToTheHostsCallback() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        List<List<PrivacyInfo>> reports = new CopyOnWriteArrayList<>();
        try (AdServerStandIn server = new AdServerStandIn()) {
            AppContextHolder.init(app);
            Map<String, Object> args = new HashMap<>();
            args.put("userId", "privacy1");
            args.put("useTestEnv", true);
            TmeAdSdk.privacyCallback = reports::add;
            // A first start pulls the SDK config; when an earlier test of this JVM started the SDK,
            // a forced strategy pull is the config pull that reports.
            AdSdkBridge.initSdk(args);
            StrategiesManager.Holder.INSTANCE.getInstance().fetchConfig(true, null);
            long end = System.currentTimeMillis() + 10_000;
            while ((reports.isEmpty() || !pulled(server)) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(reports.isEmpty());
            PrivacyInfo os = reports.get(0).get(0);
            assertEquals(309, os.getId());
            assertEquals(Integer.valueOf(1), os.getPurposeId());
            assertEquals(Build.VERSION.RELEASE, os.getContent());
            assertTrue(server.requests.toString(), pulled(server));
        } finally {
            TmeAdSdk.privacyCallback = null;
        }
    }
}
