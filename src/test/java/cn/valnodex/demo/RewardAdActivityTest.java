package cn.valnodex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.valnodex.R;

import com.norratra.ad.AdServerStandIn;

import helper.app.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reward video demo screen (manifest, app section): an ad is shown only after the SDK reported it loaded. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdActivityTest {
    private static final String LOAD_FIRST = "成功加载广告后再进行广告展示！";

    @Test
    public void showIsRefusedUntilTheSdkReportsTheAdLoaded() throws Exception {
        RewardAdActivity activity = Robolectric.buildActivity(RewardAdActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The demo host's front screen, which its toasts use (BaseActivity attaches each screen).
        AppHost.attach(activity);

        activity.findViewById(R.id.show_ad_button).performClick();
        assertEquals(LOAD_FIRST, ShadowToast.getTextOfLatestToast());
        assertNull(activity.rewardVideoAD);

        // What the load button does before asking the SDK: a fresh ad object, not loaded yet.
        activity.initAd();
        assertNotNull(activity.rewardVideoAD);
        assertFalse(activity.adLoaded);
        activity.findViewById(R.id.show_ad_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());

        // The SDK's load callback makes the ad showable.
        activity.rewardVideoAD.getListener().onADLoad();
        assertTrue(activity.adLoaded);
        assertEquals("\n广告加载成功", activity.stateText.getText().toString());

        // A load of the demo's placeholder position fails: the screen shows the error's code and message.
        activity.findViewById(R.id.load_ad_button).performClick();
        AdServerStandIn.waitFor(() -> !activity.stateText.getText().toString().equals("广告加载开始"));
        String failed = activity.stateText.getText().toString();
        assertTrue(failed, failed.matches("\n广告加载失败 code:-?\\d+ msg:\\S+"));
        System.out.println("reward ad screen: show refused before load, ad loaded after onADLoad");
    }
}
