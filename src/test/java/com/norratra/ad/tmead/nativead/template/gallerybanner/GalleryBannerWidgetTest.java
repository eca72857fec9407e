package com.norratra.ad.tmead.nativead.template.gallerybanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.obretor.bodian.App;

import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo.GalleryBannerChildInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gallery banner template (what a gallery banner ad asset builds from the ad's cards): shown in a
 * screen of the started app, it renders the header and one card per child, and reports exposure and
 * card clicks to the listener with banner indexes.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryBannerWidgetTest {

    private static GalleryBannerChildInfo card(String subTitle) {
        return new GalleryBannerChildInfo("http://127.0.0.1:9/" + subTitle + ".png", null, subTitle, null, null);
    }

    private static GalleryBannerInfo banner(String title, int cards) {
        List<GalleryBannerChildInfo> children = new ArrayList<>();
        for (int i = 0; i < cards; i++) children.add(card("card" + i));
        return new GalleryBannerInfo(title, children, true, "广告", true, 0, false);
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    @Test
    public void rendersCardsAndReportsExposeAndClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        List<String> events = new ArrayList<>();
        GalleryBannerWidget widget = new GalleryBannerWidgetConfig(activity, banner("热门推荐", 3),
                new TMETemplateParams(1080, 400))
                .setListener(new GalleryBannerListener() {
                    @Override public void onClickBanner(int position) { events.add("click" + position); }
                    @Override public void onClickClose() { events.add("close"); }
                    @Override public void onClickWidget() { events.add("widget"); }
                    @Override public void onExposeBanner(int first, int last) { events.add("expose" + first + "-" + last); }
                    @Override public void onExposeWidget() { events.add("exposeWidget"); }
                    @Override public void onItemScroll(boolean fling, boolean right, int bf, int bl, int af, int al) { }
                    @Override public void onOverScroll() { events.add("overScroll"); }
                    @Override public void onPlayedBanner(int position) { events.add("played" + position); }
                })
                .build();
        assertNotNull(widget);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 400));
        ShadowLooper.idleMainLooper();

        RecyclerView list = widget.getRecyclerView();
        // A spacer slot before the three cards; 3 cards of 194 px fit in 1080 px, so no over-scroll slot.
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        collectTexts(widget, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("热门推荐", "card0", "card1", "card2")));
        assertTrue(events.toString(), events.contains("exposeWidget"));

        // Adapter position 2 is the second card: listeners get banner index 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("click1"));
        System.out.println("gallery banner: " + texts + " " + events);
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
