package com.norratra.ad.tmead.nativead.template.slidercard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.slidercard.SliderCardViewHolder;
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo;
import com.norratra.ad.tmead.core.madmodel.UiInfo;
import com.norratra.ad.tmead.integration.slidercard.TMESliderCardListener;
import com.norratra.adsdk.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The slider card list: a card's title click is reported for the card the holder shows. */
@RunWith(RobolectricTestRunner.class)
public class SliderCardAdapterTest {

    @Test
    public void titleClickOfARecycledHolderReportsItsNewCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        UiInfo ui = new UiInfo();
        ui.setCorporateImageName("shop");
        List<SliderCardMaterialInfo> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SliderCardMaterialInfo card = new SliderCardMaterialInfo();
            card.setImageUrl("http://127.0.0.1:9/card" + i + ".png");
            cards.add(card);
        }
        SliderCardInfo info = new SliderCardInfo();
        info.setHasVideo(false);
        info.setUiInfo(ui);
        info.setData(cards);
        info.setSliderCardListener(new TMESliderCardListener() {
            @Override public void reportCardClick(Context context, int exposeIndex, int cardIndex, boolean scrollFromFling,
                    Boolean clickSliderSubCard, Boolean needReportAMS, Function1<? super Integer, Unit> ret) {
                clicked.add(cardIndex);
            }
            @Override public void reportCardClose() { }
            @Override public void reportCardExpose(int position, int exposeIndex, int cardIndex) { }
            @Override public void reportCardMute(boolean mute) { }
            @Override public void reportCardScroll(int from, int to, int exposeIndex, int cardIndex, boolean fling) { }
            @Override public void reportCardVideoStart(int position) { }
        });
        SliderCardAdapter adapter = new SliderCardAdapter(
                new SliderCardWidgetConfig(activity, info, new TMETemplateParams(1080, 400)), new SliderCardRecyclerView(activity));

        // The card's views, as the holder finds them by id.
        FrameLayout item = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setId(R.id.tme_ad_slider_card_image);
        item.addView(image);
        int[] frames = {R.id.tme_ad_slider_card_video_container, R.id.tme_ad_slider_card_logo_container};
        for (int id : frames) { FrameLayout f = new FrameLayout(activity); f.setId(id); item.addView(f); }
        int[] texts = {R.id.tme_ad_slider_card_title, R.id.tme_ad_slider_card_subtitle};
        for (int id : texts) { TextView t = new TextView(activity); t.setId(id); item.addView(t); }
        SliderCardViewHolder holder = new SliderCardViewHolder(info, new TMETemplateParams(1080, 400), item);
        adapter.onBindViewHolder(holder, 0);
        // The same holder is recycled for the second card; its title reads the same.
        adapter.onBindViewHolder(holder, 1);
        holder.getTitleTextView().performClick();

        assertEquals(List.of(2), clicked);
        adapter.release();
    }
}
