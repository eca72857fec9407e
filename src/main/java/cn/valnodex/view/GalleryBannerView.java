/*
 * Shows template-type native ads in a gallery style and always uses nativePos 5. Assets that are
 * not templates are ignored. Binding is posted so that the view's measured size is known, then
 * passed to the template together with a custom view provider, and the event listener is wrapped
 * in a proxy.
 */
package cn.valnodex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.integration.nativead.TMETemplateParams;

@SuppressLint("ViewConstructor")
public class GalleryBannerView extends BannerNativeView{

    public GalleryBannerView(@NonNull Context context) {
        // The fixed 5 is what createPresenter hands to BannerAdPresenter.
        super(context, 5);
    }

    /**
     * This does not inflate a layout and does not create a template builder; the container alone
     * fills the view.
     */
    @Override
    public void setupViews() {
        adContainer = new TMENativeAdContainer(getContext());
        customViewLayout = new FrameLayout(getContext());
        adContainer.setCustomView(customViewLayout);
        addView(adContainer, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindAdAsset(TMENativeAdAsset adAsset, TMENativeAdEventListener eventListener) {
        // Non-template assets return silently, so nothing is shown for them.
        if(!adAsset.isTemplateAd()) return;
        // 绑定模版广告
        post(()->{
            bindTemplateAd(adAsset, eventListener);
        });
    }

    public final void bindTemplateAd(TMENativeAdAsset adAsset, TMENativeAdEventListener eventListener) {
        // This runs from the post in bindAdAsset, so the width and height are the laid-out size
        // rather than 0.
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        TMETemplateParams params = new TMETemplateParams(viewWidth, viewHeight);
        params.setCustomParams(new GalleryCustomViewProvider(this));
        adAsset.bindTemplate(adContainer, params, new GalleryTemplateListenerProxy(this, eventListener));
    }
}
