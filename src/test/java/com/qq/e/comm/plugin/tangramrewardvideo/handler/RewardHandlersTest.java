package com.qq.e.comm.plugin.tangramrewardvideo.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.model.EarnedReward;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic reward page's bridge modules: template calls reach the page (RewardVideoCallback)
 * under the page's method names, localStorage keeps each template's keys apart, and the close
 * module knows when the reward was earned.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardHandlersTest {
    private final List<String> calls = new ArrayList<>();
    private final Object[] last = new Object[1];

    private RewardVideoCallback page() {
        return (RewardVideoCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RewardVideoCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    last[0] = args == null ? null : args[0];
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.TRUE : r == int.class ? 7 : null;
                });
    }

    private DKMethodHandler.Callback answer() {
        return new DKMethodHandler.Callback() {
            @Override
            public void onResult(Object result) {
                last[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                last[0] = "failed:" + code;
            }
        };
    }

    @Test
    public void templateCallsReachThePage() throws Exception {
        AdCommonMethodHandler common = new AdCommonMethodHandler("tpl1", page());
        assertTrue(common.invoke(null, "onTick", new JSONObject().put("position", 2.5), answer()));
        assertTrue(common.invoke(null, "clickAction", new JSONObject().put("click_type", 2)
                .put("extra", "{\"antiSpam\":\"{\\\"a\\\":1}\"}").put("shouldCloseAd", 1).put("adKey", "k1"), answer()));
        RewardVideoCallback.DynamicClickInfo click = (RewardVideoCallback.DynamicClickInfo) last[0];
        assertEquals(2, click.clickArea);
        assertEquals(1, click.antiSpamJson.getInt("a"));
        assertTrue(click.closeOnClicked);
        assertFalse(click.checkOpenResult);
        assertEquals("k1", click.adKey);
        assertFalse(common.invoke(null, "noSuchMethod", new JSONObject(), answer()));
        assertEquals("[onAdTick, onClick]", calls.toString());

        RewardPageHandler page = new RewardPageHandler(page());
        assertTrue(page.invoke(null, "getPlayedPosition", new JSONObject(), answer()));
        assertEquals(7, last[0]);
        assertTrue(page.invoke(null, "saveAdToLocal", new JSONObject().put("adKey", "k1").put("position", 1), answer()));
        assertEquals(Boolean.TRUE, last[0]);
    }

    @Test
    public void closeModuleTracksTheReward() throws Exception {
        final int[] closed = {0};
        RewardCloseHandler close = new RewardCloseHandler(page(), () -> closed[0]++);
        assertFalse(close.isRewardReady());
        close.invoke(null, "onUserEarnedReward", new JSONObject().put("adKey", "k2").put("rewardType", 1)
                .put("againRewardEnabled", 1), answer());
        assertTrue(close.isRewardReady());
        EarnedReward reward = (EarnedReward) last[0];
        assertEquals("k2", reward.adKey);
        assertTrue(reward.againRewardEnabled);
        assertFalse(reward.closeAdAfterReward);
        close.invoke(null, "onAdClosed", new JSONObject().put("playDuration", 15000), answer());
        assertEquals(1, closed[0]);
    }

    @Test
    public void localStorageIsPerTemplate() throws Exception {
        assertTrue(GDTADManager.getInstance().initWith((App) RuntimeEnvironment.getApplication(), "1101152570"));
        AdCommonMethodHandler a = new AdCommonMethodHandler("tplA", page());
        AdCommonMethodHandler b = new AdCommonMethodHandler("tplB", page());
        a.invoke(null, "localStorageSetItem", new JSONObject().put("key", "n").put("value", "1"), answer());
        b.invoke(null, "localStorageSetItem", new JSONObject().put("key", "n").put("value", "2"), answer());
        a.invoke(null, "localStorageGetItem", new JSONObject().put("key", "n"), answer());
        assertEquals("1", last[0]);
        a.invoke(null, "localStorageClear", new JSONObject(), answer());
        a.invoke(null, "localStorageGetItem", new JSONObject().put("key", "n"), answer());
        assertNull(last[0]);
        b.invoke(null, "localStorageGetItem", new JSONObject().put("key", "n"), answer());
        assertEquals("2", last[0]);
        a.invoke(null, "localStorageGetItem", new JSONObject(), answer());
        assertEquals("failed:1", last[0]);
    }
}
