package cn.valnodex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.valnodex.R;
import cn.valnodex.demo.utils.permission.PermissionsActivity;

import com.norratra.ad.AdServerStandIn;

import helper.app.ad.AdRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The operation-splash demo screen (manifest, app section): its request button asks the ad server (stand-in on 127.0.0.1) for a splash. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void requestButtonFetchesAnOperationSplashAndKeepsTheOutcome() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AdRequests requests = AdRequests.forType(1);

            activity.findViewById(R.id.requestOperationSplashAd).performClick();
            long end = System.currentTimeMillis() + 15_000;
            while (requests.getLastResult().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("demo splash request: " + requests.getLastResult() + ", server saw " + server.requests);
            assertFalse(requests.getLastResult().isEmpty());
            assertTrue(requests.getLastResult(), requests.getLastResult().startsWith("fetched")
                    || requests.getLastResult().startsWith("no ad"));
        }
    }

    /** Backing out of the permission screen grants nothing; its granted result does once the permissions are held. */
    @Test
    public void backingOutOfThePermissionScreenIsNoGrant() {
        PermissionScreen activity = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(0, activity.granted);

        shadowOf(activity.getApplication()).grantPermissions(activity.permissions.toArray(new String[0]));
        shadowOf(activity).receiveResult(asked, PermissionsActivity.RESULT_GRANTED, null);
        assertEquals(1, activity.granted);
    }

    /** The demo screen, counting its granted callbacks. */
    public static class PermissionScreen extends MainActivity {
        int granted;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar); // the demo screen's theme in the manifest
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPermissionGranted() {
            granted++;
        }
    }
}
