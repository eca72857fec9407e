package com.norratra.ad.falling;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.nativead.NativeAdType;
import com.norratra.ad.integration.nativead.TMEADExtCallBack;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.tmead.nativead.widget.redPackageRain.FallingView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The red packet rain: the ad server (stand-in on 127.0.0.1) answers native point 1's slot with a
 * rain ad (material 100084), which Dart's "preloadNativeAd" loads into a rain asset, preloading its
 * packets; bound, it lets its packets (RedPacketDrop) fall, and a touch on a packet hands the
 * packet's type to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {
    private static final String SLOT = "50060102";

    @Test
    public void touchedPacketHandsItsTypeToTheHost() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            server.adUi.put(SLOT, "\"adMaterialId\":100084,\"redPackRainInfo\":\"[{\\\"img\\\":\\\""
                    + server.url("material/rain.png")
                    + "\\\",\\\"type\\\":3,\\\"sizes\\\":[{\\\"width\\\":60,\\\"height\\\":80,\\\"count\\\":1}]}]\"");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "rain1", SLOT);
            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 1);
            TMENativeAdAsset asset = NativeAdLoader.getCached(1).asset;
            assertEquals(NativeAdType.PLAYER_RED_PACKAGE_RAIN, asset.getADType());

            // the app's load has preloaded the packets and their image
            List<String> events = new CopyOnWriteArrayList<>();
            asset.setAdExtCallBack(new TMEADExtCallBack() {
                @Override public void onClickRedPackageInfo(String data) { events.add("packet " + data); }
            });
            // one pixel wide, so the packet falls from x 0
            FrameLayout screen = new FrameLayout(activity);
            TMENativeAdContainer container = new TMENativeAdContainer(activity);
            screen.addView(container, new FrameLayout.LayoutParams(1, 1000));
            activity.setContentView(screen);
            asset.bindViews(container, null, null, (TMENativeAdEventListener) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {TMENativeAdEventListener.class}, (proxy, method, a) -> {
                        if (method.getName().equals("onADError")) events.add("error " + ((AdError) a[0]).getErrorCode());
                        return null;
                    }));
            FallingView rain = findFalling(container);
            // the packet waits above the top edge until its turn to fall
            waitFor(() -> {
                long now = SystemClock.uptimeMillis();
                rain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0.5f, -1f, 0));
                return events.stream().anyMatch(e -> e.startsWith("packet"));
            });
            assertTrue(events.toString(), events.contains("packet 3"));
            assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("error")));
            NativeAdLoader.clearCache();
        }
    }

    private static FallingView findFalling(View view) {
        if (view instanceof FallingView) return (FallingView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FallingView found = findFalling(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
