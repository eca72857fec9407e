/*
 * Hosts a native ad inside a TMENativeAdContainer that fills this view. A FrameLayout inside the
 * container serves as the media area, and a white TextView serves as the title. initViews creates
 * the container, the media view and both builders, and showAd binds an ad asset to them, so showAd
 * depends on initViews having run first. Each showAd call builds a fresh template and media option
 * from the stored builders.
 */
package cn.valnodex.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.integration.nativead.TMENativeAdTemplate;

import lib.ad.tme.nativead.NativeAd;
import lib.ad.util.log.Logger;

public class NativeView extends BaseView<NativeAd> {

    public final int type;
    public TMENativeAdTemplate.Builder templateBuilder;
    public TMEMediaOption.Builder mediaOptionBuilder;
    public FrameLayout mediaView;
    public TMENativeAdContainer container;

    public NativeView(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void initViews() {
        container = new TMENativeAdContainer(getContext());
        mediaView = new FrameLayout(getContext());
        // A value of -1 is MATCH_PARENT, so the container fills this view in both directions.
        addView(container, new FrameLayout.LayoutParams(-1, -1));
        container.setCustomView(mediaView);
        templateBuilder = new TMENativeAdTemplate.Builder();
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        // The title TextView is added to this view itself, not to the container, with default
        // layout params, and only registered with the template as its title slot.
        addView(textView);
        templateBuilder.title(textView);
        // Progress display, automatic replay and audio-focus playback are all turned off for every
        // ad this view shows.
        mediaOptionBuilder = new TMEMediaOption.Builder()
                .showProgress(false)
                .autoReplay(false)
                .playWithAudioFocus(false);
    }

    @Override
    public NativeAd createNativeAd() {
        // The ad is created with the type fixed in the constructor.
        return new NativeAd(type);
    }

    public void showAd(TMENativeAdAsset adData, TMENativeAdEventListener nativeEvent, TMEVideoListener videoEvent) {
        Logger.log("MethodChannelControl", "showAd");
        adData.bindViews(container, templateBuilder.build(), null, nativeEvent);
        adData.bindMediaView(mediaView, mediaOptionBuilder.build(), videoEvent);
    }
}
