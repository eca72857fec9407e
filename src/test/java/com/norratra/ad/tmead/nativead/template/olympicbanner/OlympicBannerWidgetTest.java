package com.norratra.ad.tmead.nativead.template.olympicbanner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo.GalleryBannerChildInfo;
import com.norratra.ad.tmead.nativead.template.gallerybanner.RecordingBannerListener;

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

    @Test
    public void rendersCardsAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingBannerListener listener = new RecordingBannerListener();
        List<String> events = listener.events;
        OlympicBannerInfo info = new OlympicBannerInfo("奥运推荐",
                Arrays.asList(card("card0"), card("card1"), card("card2")), true, "广告", true, 0, false,
                null, null, null);
        OlympicBannerWidgetConfig config = new OlympicBannerWidgetConfig(activity, info,
                new TMETemplateParams(1080, 400));
        config.setListener(listener);
        OlympicBannerWidget widget = config.build();
        assertNotNull(widget);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 400));
        ShadowLooper.idleMainLooper();

        RecyclerView list = widget.getRecyclerView();
        assertTrue(list.getAdapter() instanceof com.norratra.ad.olympicbanner.OlympicGalleryBannerAdapter);
        List<String> texts = RecordingBannerListener.texts(widget);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("奥运推荐", "card0", "card1", "card2")));
        // Adapter position 2 is the second card: a click gives banner index 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("click1"));
        System.out.println("olympic banner: " + texts + " " + events);
        widget.release();
    }
}
