package com.norratra.ad.tmead.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.norratra.adsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK's ad screen as the click handler opens it: TMECoreActivity (from the manifest) with the
 * "proxyName" extra; "commonH5" shows the landing page in the SDK's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class TMECoreActivityTest {

    private static Intent adScreen(String proxyName, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMECoreActivity.class);
        intent.putExtra(ActivityProxy.KEY_PROXY_NAME, proxyName);
        intent.putExtra("web_url", url);
        intent.putExtra("ad_title", "Landing");
        return intent;
    }

    @Test
    public void commonH5OpensTheLandingPageAndBackClosesIt() {
        String url = "http://127.0.0.1:9/landing?ad=1";
        TMECoreActivity activity = Robolectric.buildActivity(TMECoreActivity.class,
                adScreen(ActivityProxy.KEY_COMMON_H5, url)).setup().get();

        WebView web = activity.findViewById(R.id.tme_ad_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("Landing", ((TextView) activity.findViewById(R.id.tme_ad_title)).getText().toString());
        System.out.println("ad screen: commonH5 loaded " + url);

        // A link that is not http(s) leaves the page for the app that handles it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=x"), started.getData());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/next"));

        activity.findViewById(R.id.tme_ad_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landingPageWithoutUrlClosesAndUnknownProxyShowsNothing() {
        TMECoreActivity noUrl = Robolectric.buildActivity(TMECoreActivity.class,
                adScreen(ActivityProxy.KEY_COMMON_H5, "")).setup().get();
        assertTrue(noUrl.isFinishing());

        ActivityController<TMECoreActivity> unknown = Robolectric.buildActivity(TMECoreActivity.class,
                adScreen(ActivityProxy.KEY_FEED_REWARD_PROXY, "http://127.0.0.1:9/x")).setup();
        assertNull(unknown.get().findViewById(R.id.tme_ad_webview));
        assertFalse(unknown.get().isFinishing());
        unknown.pause().stop().destroy();
    }
}
