package cn.valnodex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.valnodex.R;

import com.norratra.ad.AdServerStandIn;
import com.lordaren.push.presenter.BannerAdPresenter;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dart's ad platform views ("flutterTmeAd/showTmeAdPage"), as NativeAdPlatformView makes them by native_point, shown in the app's screen. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private static int nextId = 4300;

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static View create(DartExecutor dart, Map<String, Object> params) {
        int id = nextId++;
        dart.invokeFromDart("flutter/platform_views", "create", map("id", id,
                "viewType", "flutterTmeAd/showTmeAdPage", "params", params));
        return FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                .getPlatformViewById(id).getView();
    }

    @Test
    public void eachNativePointGetsItsAdViewWhichAsksForItsAdWhenShown() throws Exception {
        // the app's engine is made anew for this test
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

            BannerNativeView banner = (BannerNativeView) create(dart, map("type", 2, "native_point", 8));
            assertEquals(BannerNativeView.class, banner.getClass());
            ViewGroup adView = banner.findViewById(R.id.ad_view);
            assertSame(adView, banner.adContainer.getParent());
            assertNotNull(banner.findViewById(R.id.ad_title));

            View low = create(dart, map("type", 2, "native_point", 3));
            assertEquals(LowBarrierView.class, low.getClass());
            assertSame(low, ((LowBarrierView) low).adContainer.getParent());
            assertEquals(TimeDoubleView.class, create(dart, map("type", 2, "native_point", 4)).getClass());
            assertEquals(CustomLayoutView.class,
                    create(dart, map("type", 2, "native_point", 4, "isCustom", true)).getClass());
            assertEquals(CustomLayoutView.class, create(dart, map("type", 2, "native_point", 7)).getClass());
            assertEquals(GalleryBannerView.class, create(dart, map("type", 2, "native_point", 5)).getClass());
            assertEquals(MaskBannerView.class,
                    create(dart, map("type", 2, "native_point", 6, "mask_banner_type", 0)).getClass());
            assertEquals(SplashView.class, create(dart, map("type", 1)).getClass());

            // shown on screen, the banner gets the presenter that fetches the ad of its point
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(banner.presenter);
            assertEquals(8, ((BannerAdPresenter) banner.presenter).nativePoint);
        }
    }
}
