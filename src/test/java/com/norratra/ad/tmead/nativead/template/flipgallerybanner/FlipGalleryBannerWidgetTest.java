package com.norratra.ad.tmead.nativead.template.flipgallerybanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipCardView;
import com.norratra.ad.tmead.nativead.template.gallerybanner.RecordingBannerListener;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The flip gallery banner template (what FlipGalleryBannerAsset builds for a carousel ad whose
 * ui.carouselCardPlayMode is 2): shown in a screen, each card is a flip card (front and back
 * image), the header and card titles render, and a card click reaches the listener with its index.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipGalleryBannerWidgetTest {

    private static FlipGalleryBannerChildInfo card(String subTitle) {
        return new FlipGalleryBannerChildInfo("http://127.0.0.1:9/" + subTitle + ".png", null, subTitle, null,
                "http://127.0.0.1:9/" + subTitle + "_back.png", null, null);
    }

    @Test
    public void rendersFlipCardsAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingBannerListener listener = new RecordingBannerListener();
        List<String> events = listener.events;
        FlipGalleryBannerInfo info = new FlipGalleryBannerInfo("翻转推荐",
                Arrays.asList(card("card0"), card("card1"), card("card2")), true, "广告", true, 0, false);
        FlipGalleryBannerWidgetConfig config = new FlipGalleryBannerWidgetConfig(activity, info,
                new TMETemplateParams(1080, 400));
        config.setListener(listener);
        FlipGalleryBannerWidget widget = config.build();
        assertNotNull(widget);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 400));
        ShadowLooper.idleMainLooper();

        RecyclerView list = widget.getRecyclerView();
        List<String> texts = RecordingBannerListener.texts(widget);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("翻转推荐", "card0", "card1", "card2")));
        // Adapter position 2 is the second card, a flip card; a click gives banner index 1.
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(second instanceof FlipCardView);
        assertEquals(FlipCardView.FlipState.FRONT, ((FlipCardView) second).getCurrentFlipState());
        second.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("click1"));
        System.out.println("flip gallery banner: " + texts + " " + events);
        widget.release();
    }
}
