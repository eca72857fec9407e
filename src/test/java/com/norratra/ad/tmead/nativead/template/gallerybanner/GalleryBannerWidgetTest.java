package com.norratra.ad.tmead.nativead.template.gallerybanner;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.clickrecord.ClickRecorder;

import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo.GalleryBannerChildInfo;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gallery banner template: the app's gallery view (native point 5) shows the server's gallery ad,
 * whose asset builds the widget from the ad's cards; it renders the header and one card per child,
 * is reported exposed once seen (on a screen as wide as the banner), and a card's click reaches the
 * SDK's click handling.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryBannerWidgetTest {
    /** The slot of native point 5 (TmeAdUtils.getPosIdForType). */
    private static final String SLOT = "50060202";

    private static GalleryBannerChildInfo card(String subTitle) {
        return new GalleryBannerChildInfo("http://127.0.0.1:9/" + subTitle + ".png", null, subTitle, null, null);
    }

    private static GalleryBannerInfo banner(String title, int cards) {
        List<GalleryBannerChildInfo> children = new ArrayList<>();
        for (int i = 0; i < cards; i++) children.add(card("card" + i));
        return new GalleryBannerInfo(title, children, true, "广告", true, 0, false);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void galleryAdOfTheServerRendersItsCardsInTheAppsGalleryViewAndReportsClicks() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            // Native point 5 (the app's gallery banner) asks slot SLOT; the server's ad is a gallery
            // template (material 100052) of three cards.
            server.adSlots.add(SLOT);
            StringBuilder cards = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                cards.append(i == 0 ? "" : ",").append("{\\\"title\\\":\\\"card").append(i)
                        .append("\\\",\\\"image_url\\\":\\\"").append(server.url("material/card" + i + ".png")).append("\\\"}");
            }
            server.putReport(SLOT, "\"adMaterialId\":100052,\"sliderMaterialInfo\":\"[" + cards + "]\"");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "gallery1", SLOT);
            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 5);
            assertEquals(true, load.value);

            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("native_point", 5);
            dart.invokeFromDart("flutter/platform_views", "create", Map.of("id", 4500,
                    "viewType", "flutterTmeAd/showTmeAdPage", "params", params));
            View view = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                    .getPlatformViewById(4500).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(1080, 400));
            waitFor(() -> find(view) != null);
            GalleryBannerWidget widget = find(view);
            assertNotNull(widget);
            waitFor(() -> widget.getRecyclerView().findViewHolderForAdapterPosition(2) != null);

            RecyclerView list = widget.getRecyclerView();
            // A spacer slot before the three cards; 3 cards of 194 px fit in 1080 px, so no over-scroll slot.
            assertEquals(4, list.getAdapter().getItemCount());
            List<String> texts = RecordingBannerListener.texts(widget);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("ad of " + SLOT, "card0", "card1", "card2")));

            // Seen on the screen, the banner is reported exposed: its exposure address and a MAD "expose".
            AdServerStandIn.waitWithClock(() -> server.reports(SLOT).stream().anyMatch(r -> r.contains("\"expose\""))
                    && server.requests.stream().anyMatch(r -> r.startsWith("/apurl/" + SLOT)));
            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/apurl/" + SLOT)));
            assertTrue(server.bodies.toString(), server.reports(SLOT).stream().anyMatch(r -> r.contains("\"expose\"")));

            // Adapter position 2 is the second card: its click reaches the SDK's click handling.
            long before = System.currentTimeMillis();
            list.findViewHolderForAdapterPosition(2).itemView.performClick();
            waitFor(() -> ClickRecorder.INSTANCE.getLastClickTime() >= before);
            assertTrue(ClickRecorder.INSTANCE.getLastClickTime() >= before);
            assertEquals("ad_" + SLOT, ClickRecorder.INSTANCE.getLastClickedAd().getBase().getCl());
            System.out.println("gallery banner: " + texts + " " + server.requests);
            NativeAdLoader.clearCache();
        }
    }

    private static GalleryBannerWidget find(View view) {
        if (view instanceof GalleryBannerWidget) return (GalleryBannerWidget) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GalleryBannerWidget found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void buildRefusesBannersOutsideTheRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMETemplateParams params = new TMETemplateParams(1080, 400);
        // 3 to 6 cards, a title, and an image for every card.
        assertNull(new GalleryBannerWidgetConfig(activity, banner("t", 2), params).build());
        assertNull(new GalleryBannerWidgetConfig(activity, banner("t", 7), params).build());
        assertNull(new GalleryBannerWidgetConfig(activity, banner("", 3), params).build());
        List<GalleryBannerChildInfo> noImage = new ArrayList<>(Arrays.asList(card("a"), card("b")));
        noImage.add(new GalleryBannerChildInfo("", null, "c", null, null));
        assertFalse(new GalleryBannerInfo("t", noImage, true, "广告", true, 0, true).isValid());
        assertNotNull(new GalleryBannerWidgetConfig(activity, banner("t", 6), params).build());

        // Only a non-empty video url makes a video banner (which waits for play-complete to scroll).
        assertFalse(banner("t", 3).isVideoBanner());
        List<GalleryBannerChildInfo> withVideo = new ArrayList<>(Arrays.asList(card("a"), card("b")));
        withVideo.add(new GalleryBannerChildInfo("http://127.0.0.1:9/c.png", "", "c", null, null));
        assertFalse(new GalleryBannerInfo("t", withVideo, true, "广告", true, 0, true).isVideoBanner());
        withVideo.add(new GalleryBannerChildInfo("http://127.0.0.1:9/d.png", "http://127.0.0.1:9/d.mp4", "d", null, null));
        assertTrue(new GalleryBannerInfo("t", withVideo, true, "广告", true, 0, true).isVideoBanner());
    }
}
