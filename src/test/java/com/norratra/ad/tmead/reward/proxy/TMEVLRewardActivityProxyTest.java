package com.norratra.ad.tmead.reward.proxy;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.norratra.ad.reward.RewardAdCallback;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.RspBody;
import com.norratra.ad.tmead.core.madmodel.UiInfo;
import com.tencent.ams.playable.EventAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The vector-layout and playable reward pages and the host's reward listener. */
@RunWith(RobolectricTestRunner.class)
public class TMEVLRewardActivityProxyTest {

    @Test
    public void closingThePageTellsTheListenerTheAdClosed() {
        List<String> seen = new ArrayList<>();
        TMEVLRewardActivityProxy proxy =
                new TMEVLRewardActivityProxy(Robolectric.buildActivity(FragmentActivity.class).get());
        proxy.setRewardEventListener(listener(seen));
        proxy.onDestroy();
        assertEquals(Collections.singletonList("closed"), seen);
    }

    @Test
    public void closeFromThePlayablePageTellsTheListenerTheAdClosed() {
        List<String> seen = new ArrayList<>();
        TMEPlayableRewardActivityProxy proxy =
                new TMEPlayableRewardActivityProxy(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        proxy.setRewardEventListener(listener(seen));
        new TMEPlayableRewardActivityProxyShowPlayableAdViewClosure1x1(proxy)
                .onEvent(new EventAction("close", 0, ""));
        assertEquals(Collections.singletonList("closed"), seen);
    }

    @Test
    public void tapOnTheAdTellsTheListenerOfAClick() throws Exception {
        List<String> seen = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TMEVLRewardActivityProxy proxy = new TMEVLRewardActivityProxy(activity);
        proxy.setRewardEventListener(listener(seen));
        AdInfo ad = new AdInfo();
        UiInfo ui = new UiInfo();
        ui.setClickArea(1);
        ad.setUi(ui);
        proxy.setAdInfoList(new ArrayList<>(Collections.singletonList(ad)));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        proxy.setContainer(container);
        proxy.onEvent("click", new JSONObject().put("index", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("event10005"), seen);
    }

    private static RewardAdCallback listener(List<String> seen) {
        return new RewardAdCallback() {
            @Override public void onRspReceived(RspBody rsp) {}
            @Override public void onRewardGranted() {}
            @Override public void onPageState(int state) {}
            @Override public void onRewardMessage(int eventType, String textA) {}
            @Override public void onRewardExtras(int eventType, Map<String, ?> extras) { seen.add("event" + eventType); }
            @Override public void onAdExposed() { seen.add("exposed"); }
            @Override public void onVideoPrepared() { seen.add("prepared"); }
            @Override public void onAdClosed() { seen.add("closed"); }
        };
    }
}
