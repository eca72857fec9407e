package com.norratra.ad.tmead.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.TextView;

import com.norratra.ad.tmead.core.model.AdBean;
import com.norratra.adsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK's old landing-page screen as the host starts it (from the manifest): the "web_url" extra is
 * loaded in the page's web view, the title comes from the "ad_bean" extra, back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TmeAdCommonWebViewActivityTest {

    @Test
    public void opensTheGivenUrlWithTheAdTitle() {
        String url = "http://127.0.0.1:9/landing?ad=7";
        AdBean ad = new AdBean();
        ad.setAdId("ad_7");
        ad.setAdTitle("Spring sale");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TmeAdCommonWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("ad_bean", ad);

        // startActivity hands the intent over as a parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        sent.setExtrasClassLoader(AdBean.class.getClassLoader());

        ActivityController<TmeAdCommonWebViewActivity> controller =
                Robolectric.buildActivity(TmeAdCommonWebViewActivity.class, sent).setup();
        TmeAdCommonWebViewActivity activity = controller.get();

        WebView web = activity.findViewById(R.id.tme_ad_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("ad_7", activity.adBean.getAdId());
        assertEquals("Spring sale", ((TextView) activity.findViewById(R.id.tme_ad_title)).getText().toString());
        System.out.println("landing page: loaded " + shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.tme_ad_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
