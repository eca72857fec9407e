package com.norratra.ad.tmead.reward.proxy;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.norratra.ad.reward.RewardAdCallback;
import com.norratra.ad.tmead.core.madmodel.RspBody;
import com.tencent.ams.playable.EventAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static RewardAdCallback listener(List<String> seen) {
        return new RewardAdCallback() {
            @Override public void onRspReceived(RspBody rsp) {}
            @Override public void onRewardGranted() {}
            @Override public void onPageState(int state) {}
            @Override public void onRewardMessage(int eventType, String textA) {}
            @Override public void onRewardExtras(int eventType, Map<String, ?> extras) {}
            @Override public void onVideoPrepared() { seen.add("prepared"); }
            @Override public void onAdClosed() { seen.add("closed"); }
        };
    }
}
