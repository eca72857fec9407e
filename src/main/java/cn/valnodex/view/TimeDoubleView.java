/*
 * Native ad view that places the ad container beneath a fixed inflated layout, inside a
 * translucent white card with rounded corners.
 */
package cn.valnodex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.valnodex.R;

import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdTemplate;
import com.lordaren.push.util.DensityUtil;

public class TimeDoubleView extends BannerNativeView {

    public TimeDoubleView(@NonNull Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void setupViews() {
        // These fields come from BannerNativeView; the custom view frame is attached to the ad
        // container before either one joins this view.
        adContainer = new TMENativeAdContainer(getContext());
        customViewLayout = new FrameLayout(getContext());
        adContainer.setCustomView(customViewLayout);
        templateBuilder = new TMENativeAdTemplate.Builder().actionButtons(this);
        LayoutInflater.from(getContext()).inflate(R.layout.time_double_layout, this);
        // Index 0 places the ad container behind the children inflated from time_double_layout,
        // filling the whole view.
        this.addView(adContainer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // An alpha of 0x1A over white gives roughly 10% opaque white.
        this.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        this.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's current size on each call, with 7 dp corners;
                // setClipToOutline below clips every child to it, the ad included.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(7.0F));
            }
        });
        this.setClipToOutline(true);
    }


    @Override
    public void bindMediaView(TMENativeAdAsset asset, TMEMediaOption mediaOption, TMEVideoListener videoListener) {

    }
}
