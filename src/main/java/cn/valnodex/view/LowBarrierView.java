/*
 * Implements a banner variant that inflates low_barrier_layout into itself and puts the ad
 * container underneath, with a translucent background and rounded 7dp corners. It keeps the
 * parent's image and text binding, but its bindMediaView is empty, so video is never bound. It
 * applies no 1280:720 resize.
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

public class LowBarrierView extends BannerNativeView{
    public LowBarrierView(@NonNull Context context, int nativePos) {
        super(context, nativePos);
    }

    @Override
    public void setupViews() {
        adContainer = new TMENativeAdContainer(getContext());
        customViewLayout = new FrameLayout(getContext());
        adContainer.setCustomView(customViewLayout);
        templateBuilder = new TMENativeAdTemplate.Builder()
                .actionButtons(this);
        // Inflating first and then adding the container at index 0 keeps the container below the
        // layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.low_barrier_layout, this);

        this.addView(adContainer, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        // The 7dp rounded outline clips the children only because setClipToOutline(true) follows.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(7.0F));
            }
        });
        setClipToOutline(true);
    }

    /** 低门槛样式不绑定视频 */
    @Override
    public void bindMediaView(TMENativeAdAsset adAsset, TMEMediaOption mediaOption, TMEVideoListener videoListener) {
    }
}
