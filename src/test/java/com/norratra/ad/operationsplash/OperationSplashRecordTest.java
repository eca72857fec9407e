package com.norratra.ad.operationsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.obretor.bodian.App;

import com.norratra.ad.operationsplash2.OperationSplashConfig;
import com.norratra.ad.splash5.SplashOperationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The show caps of operation splash ads: the preloader stores a slot's caps in its
 * OperationSplashConfig, the record counts shows per slot and decides whether the next one may show.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationSplashRecordTest {

    private static void startSdk() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
    }

    @Test
    public void p0ShowsStopAtTheConfiguredCapUntilTheWindowHasPassed() {
        startSdk();
        OperationSplashConfig config = new OperationSplashConfig("9001");
        config.setP0SplashMaxShow(2);
        OperationSplashRecord record = new OperationSplashRecord("9001");

        assertTrue(record.canShow(OperationType.P0));
        record.updateShowTimes(OperationType.P0);
        assertTrue(record.canShow(OperationType.P0));
        record.updateShowTimes(OperationType.P0);
        assertFalse(record.canShow(OperationType.P0));
        // Another slot keeps its own count.
        assertTrue(new OperationSplashRecord("9002").canShow(OperationType.P0));

        // Once the window since the first show is over, the count starts again.
        config.setP0SplashMaxShowDuration(0L);
        assertTrue(record.canShow(OperationType.P0));
        assertEquals(0, record.getP0ShowRecord());
    }

    @Test
    public void settingsWrittenThroughTheConfigAreReadByTheStorageHolder() {
        startSdk();
        new OperationSplashConfig("9003").setPreDownInterval(1234L);
        // The splash preloader reads the interval through the operation splash storage holder.
        assertEquals(1234L, new SplashOperationConfig().getLong("9003_preDownInterval", 0L));
    }
}
