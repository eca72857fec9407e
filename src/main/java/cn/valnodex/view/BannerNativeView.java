/*
 * Renders one native ad asset as a rounded banner. setupViews, run from the BaseView constructor,
 * builds the ad container and its custom media holder, inflates banner_layout, and after the first
 * layout sizes the ad area to a 1280:720 ratio. When the view is attached to a window, a
 * BannerAdPresenter for nativePos is created. Binding then goes through bindAdAsset, which
 * registers the asset and fills the image, logo, title, button and description, and bindMediaView,
 * which places video into customViewLayout. CustomLayoutView's presenter calls these two methods
 * in that order. Subclasses replace setupViews and either or both bind methods.
 */
package cn.valnodex.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valnodex.R;

import com.bumptech.glide.Glide;
import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.integration.nativead.TMENativeAdTemplate;
import com.lordaren.push.presenter.BannerAdPresenter;
import com.lordaren.push.util.DensityUtil;

import java.util.List;

public class BannerNativeView extends BaseView<BannerAdPresenter> {
    /**
     * This is assigned only after super(context) returns, so setupViews, which runs inside that
     * super call, would see 0 here. It is read by createPresenter, which runs at attach time.
     */
    public final int nativePos;
    /**
     * These stay public and non-final so that each subclass's setupViews can assign them during
     * super construction.
     */
    public TMENativeAdContainer adContainer;
    public TMENativeAdTemplate.Builder templateBuilder;
    public FrameLayout customViewLayout;

    public BannerNativeView(@NonNull Context context, int nativePos) {
        super(context);
        this.nativePos = nativePos;
    }

    @Override
    public void setupViews() {
        // customViewLayout becomes the container's custom view, and bindMediaView later puts the
        // video into it.
        adContainer = new TMENativeAdContainer(getContext());
        customViewLayout = new FrameLayout(getContext());
        adContainer.setCustomView(customViewLayout);
        templateBuilder = new TMENativeAdTemplate.Builder()
                .actionButtons(this);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why ad_view can be found on the next line.
        LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, this);
        // 调整广告大小，按比例 1280: 720;
        FrameLayout adView = findViewById(R.id.ad_view);
        // Index 0 places the container beneath ad_view's existing children and beneath any image
        // added later in bindAdAsset.
        adView.addView(adContainer, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The resize is posted to run after layout because getHeight returns 0 before the view has
        // been measured.
        post(() -> adjustLayoutWidth(adView));
        setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        // Rounded corners of 7dp. The outline only clips the children because
        // setClipToOutline(true) follows.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(7.0F));
            }
        });
        setClipToOutline(true);
    }

    @Override
    public BannerAdPresenter createPresenter() {
        return new BannerAdPresenter(nativePos);
    }

    /**
     * Width is height multiplied by 1280/720, with the multiply done before the divide to avoid
     * integer truncation. For example, a height of 360 gives 360*1280/720 = 640. If adView has no
     * layout params, nothing is changed.
     */
    public final void adjustLayoutWidth(FrameLayout adView) {
        int parentHeight = getHeight();
        ViewGroup.LayoutParams lp = adView.getLayoutParams();
        if (lp == null) return;
        lp.width = parentHeight * 1280 / 720;
        adView.setLayoutParams(lp);
    }

    /**
     * The optional layout views are each null-checked, so layouts that omit some ids still bind.
     */
    public void bindAdAsset(TMENativeAdAsset adAsset, TMENativeAdEventListener eventListener) {
        View adGroupView = findViewById(R.id.ad_group);
        if (adGroupView != null) {
            adGroupView.setVisibility(VISIBLE);
        }
        // This rebuilds the builder only if setupViews left it null. For example,
        // GalleryBannerView never sets it.
        if (templateBuilder == null) {
            templateBuilder = new TMENativeAdTemplate.Builder()
                    .actionButtons(this);
        }
        // 绑定广告对象
        adAsset.bindViews(adContainer, templateBuilder.build(), new FrameLayout.LayoutParams(0, 0), eventListener);

        // One level of ContextWrapper is unwrapped before the destroyed-Activity check. If that
        // check returns early, bindViews has already run, but no images or text are filled in.
        Context context = getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        // 加载广告图片
        switch (adAsset.getADType()) {
            case IMAGE_SMALL:
            case AUDIO_LANDSCAPE:
            case AUDIO_PORTRAIT:
            case IMAGE_LANDSCAPE:
            case IMAGE_PORTRAIT:
            case IMAGE_LIST:
            case TEXT:
            case IMAGE_MIDDLE:
            case CYCLIC_BANNER_BIG:
            case CYCLIC_BANNER_SMALL:
            case BANNER_DYNAMIC:
            case BANNER_DYNAMIC_MAX:
            case BANNER_IMAGE:
                List<TMEImage> images = adAsset.getImageList();
                if (images.size() > 0) {
                    TMEImage image = images.get(0);
                    FrameLayout adView = findViewById(R.id.ad_view);
                    if (adView != null) {
                        ImageView imageView = new ImageView(context);
                        Glide.with(context).load(image.getImageUrl()).into(imageView);
                        adView.addView(imageView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
                break;
            default:
                break;
        }
        //广告logo
        TMEImage logo = adAsset.getIconImage();
        ImageView logoView = findViewById(R.id.ad_logo);
        if (logo != null && logoView != null) {
            Glide.with(context).load(logo.getImageUrl()).into(logoView);
        }
        //广告标题
        TextView titleView = findViewById(R.id.ad_title);
        if (titleView != null) {
            titleView.setText(adAsset.getTitle());
        }
        //广告按钮文字
        String btnText = adAsset.getButtonText();
        TextView btn = findViewById(R.id.ad_btn);
        // The button text is replaced only when the asset supplies non-empty text; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(btnText) && btn != null) {
            btn.setText(btnText);
        }
        //广告描述
        TextView adDesView = findViewById(R.id.ad_des);
        if (adDesView != null) {
            adDesView.setText(adAsset.getDescription());
        }

    }

    /** 绑定视频 */
    public void bindMediaView(TMENativeAdAsset adAsset, TMEMediaOption mediaOption, TMEVideoListener videoListener) {
        // The video is placed into customViewLayout, the custom view that setupViews set on
        // adContainer.
        adAsset.bindMediaView(customViewLayout, mediaOption, videoListener);
    }
}
