/*
 * Forwards each of the six template callbacks unchanged to a wrapped native-ad event listener,
 * which lets the template binding report events through the listener the presenter supplied.
 */
package cn.valnodex.view;

import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener;

import org.jetbrains.annotations.NotNull;

public class GalleryTemplateListenerProxy extends TMENativeAdTemplateListener {

    public final GalleryBannerView bannerView;
    /**
     * This must be non-null, because every callback dereferences it without a check.
     */
    public final TMENativeAdEventListener listener;

    public GalleryTemplateListenerProxy(GalleryBannerView bannerView, TMENativeAdEventListener listener) {
        this.bannerView = bannerView;
        this.listener = listener;
    }

    @Override
    public void onADClick() {
        listener.onADClick();
    }

    @Override
    public void onADError(@NotNull AdError error) {
        listener.onADError(error);
    }

    @Override
    public void onADLongClick() {
        listener.onADLongClick();
    }

    @Override
    public void onADShow() {
        listener.onADShow();
    }

    @Override
    public void onCloseClick() {
        listener.onCloseClick();
    }

    @Override
    public void onReward() {
        listener.onReward();
    }
}
