package com.norratra.ad.tmead.nativead.template.olympicbanner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo.GalleryBannerChildInfo;
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Olympic banner template (what OlympicGalleryBannerAdAsset builds for an ad of material
 * 100061): shown in a screen, its Olympic adapter renders the header and one card per child,
 * and a card click reaches the listener with its index.
 */
@RunWith(RobolectricTestRunner.class)
public class OlympicBannerWidgetTest {

    private static GalleryBannerChildInfo card(String subTitle) {
        return new GalleryBannerChildInfo("http://127.0.0.1:9/" + subTitle + ".png", null, subTitle, null, null);
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    @Test
    public void rendersCardsAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        OlympicBannerInfo info = new OlympicBannerInfo("奥运推荐",
                Arrays.asList(card("card0"), card("card1"), card("card2")), true, "广告", true, 0, false,
                null, null, null);
        OlympicBannerWidgetConfig config = new OlympicBannerWidgetConfig(activity, info,
                new TMETemplateParams(1080, 400));
        config.setListener(new GalleryBannerListener() {
            @Override public void onClickBanner(int position) { events.add("click" + position); }
            @Override public void onClickClose() { events.add("close"); }
            @Override public void onClickWidget() { events.add("widget"); }
            @Override public void onExposeBanner(int first, int last) { events.add("expose" + first + "-" + last); }
            @Override public void onExposeWidget() { events.add("exposeWidget"); }
            @Override public void onItemScroll(boolean fling, boolean right, int bf, int bl, int af, int al) { }
            @Override public void onOverScroll() { events.add("overScroll"); }
            @Override public void onPlayedBanner(int position) { events.add("played" + position); }
        });
        OlympicBannerWidget widget = config.build();
        assertNotNull(widget);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 400));
        ShadowLooper.idleMainLooper();

        RecyclerView list = widget.getRecyclerView();
        assertTrue(list.getAdapter() instanceof com.norratra.ad.olympicbanner.OlympicGalleryBannerAdapter);
        List<String> texts = new ArrayList<>();
        collectTexts(widget, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("奥运推荐", "card0", "card1", "card2")));
        // Adapter position 2 is the second card: a click gives banner index 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("click1"));
        System.out.println("olympic banner: " + texts + " " + events);
        widget.release();
    }
}
