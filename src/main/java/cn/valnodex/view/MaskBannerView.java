/*
 * Hosts one of two ad containers held by the AdMaskBannerControl singleton, with the one chosen by
 * nativePos. Construction reads both containers, calls loadAd if either is missing, and registers
 * a render listener for this view's mask type. When the control reports that type, the container
 * is moved from any previous parent into this view. Detaching unregisters the listener.
 */
package cn.valnodex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.norratra.ad.integration.maskad.TMEMaskType;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.lordaren.push.ad2.AdMaskBannerControl;
import com.lordaren.push.log.Logger2;

@SuppressLint("ViewConstructor")
public class MaskBannerView extends FrameLayout {
    public final TMEMaskType maskType;
    public TMENativeAdContainer container;
    public AdMaskBannerControl.MaskRenderListener maskListener;

    public MaskBannerView(@NonNull Context context, int nativePos) {
        super(context);
        // nativePos 0 selects TYPE_MASK_MAIN; any other value selects TYPE_MASK_BANNER.
        maskType = nativePos == 0 ? TMEMaskType.TYPE_MASK_MAIN : TMEMaskType.TYPE_MASK_BANNER;
        setupContainer();
    }

    public final void setupContainer() {
        TMENativeAdContainer bannerContainer = AdMaskBannerControl.getInstance().bannerContainer;
        TMENativeAdContainer mainContainer = AdMaskBannerControl.getInstance().mainContainer;
        if (bannerContainer == null || mainContainer == null) {
            // The load result is ignored by onMaskReady, and both containers are re-read
            // immediately after loadAd is called.
            AdMaskBannerControl.getInstance().loadAd(MaskBannerView::onMaskReady);
            bannerContainer = AdMaskBannerControl.getInstance().bannerContainer;
            mainContainer = AdMaskBannerControl.getInstance().mainContainer;
        }
        // TYPE_MASK_MAIN takes bannerContainer and TYPE_MASK_BANNER takes mainContainer.
        switch (maskType) {
            case TYPE_MASK_MAIN:
                container = bannerContainer;
                break;
            case TYPE_MASK_BANNER:
                container = mainContainer;
                break;
            default:
                break;
        }
        // The listener is kept in a field so that the same reference can be passed to
        // removeRenderListener on detach.
        maskListener = this::onMaskTypeChanged;
        AdMaskBannerControl.getInstance().addRenderListener(maskType, maskListener);
    }

    /**
     * Events for other mask types are ignored. The main type also starts the mask animation before
     * the container is moved.
     */
    public final void onMaskTypeChanged(TMEMaskType maskType) {
        if (maskType != this.maskType) {
            return;
        }
        if (this.maskType == TMEMaskType.TYPE_MASK_MAIN){
            AdMaskBannerControl.getInstance().maskAd.showMaskAnimStart();
        }
        // A View can have only one parent, so the container is removed from its old parent before
        // addView, which would otherwise throw IllegalStateException.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        Logger2.log("AdMaskBannerControl", "addView " + this.maskType.name());
        addView(container, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void onMaskReady(boolean ready) {
        // ignore
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is unregistered so that the control stops calling into a view that is no
        // longer shown.
        AdMaskBannerControl.getInstance().removeRenderListener(maskListener);
    }


}
