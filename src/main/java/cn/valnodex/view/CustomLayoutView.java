/*
 * Works as a banner variant that is configured by a parameter map and has no inflated layout; the
 * ad container is added directly to the view itself. Its inner presenter takes a cached native ad,
 * from the hybrid cache or the per-sourceId cache, marks it expired, and builds video options from
 * the container size and ad type. It then binds the asset and media through this view's overrides.
 * In info-only mode, only bindViews runs: no image and no video are added. Reported events carry
 * nativePos and sourceId.
 */
package cn.valnodex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.nativead.NativeAdType;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.integration.nativead.TMENativeAdTemplate;
import com.lordaren.push.ad2.FlutterEventSender;
import com.lordaren.push.ad2.HybridAdManager;
import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.log.Logger2;
import com.lordaren.push.presenter.BannerAdPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义布局View，增加一些参数
 */
@SuppressLint("ViewConstructor")
public class CustomLayoutView extends BannerNativeView{
    /**
     * These defaults remain whenever a key is missing or the parsing below stops early.
     */
    public int sourceId = 1;
    public boolean onlyInfo = false;
    public double containerWidth;
    public double containerHeight;
    public boolean hybrid = false;
    /**
     * All parsing sits in one try block, so the first failure skips every later key. A missing
     * sourceId unboxes null and throws, which leaves all the fields at their defaults. The values
     * must be the exact boxed types: an Integer 300 given as containerWidth fails the double cast.
     * containerHeight is read only when containerWidth is present.
     */
    public CustomLayoutView(@NonNull Context context, int nativePos, Map<String, Object> customParam) {
        super(context, nativePos);
        try {
            sourceId = (int) customParam.get("sourceId");
            if (customParam.containsKey("isOnlyInfo")) {
                onlyInfo = (boolean) customParam.get("isOnlyInfo");
            }
            if (customParam.containsKey("containerWidth")) {
                containerWidth = (double) customParam.get("containerWidth");
                containerHeight = (double) customParam.get("containerHeight");
            }
            if (customParam.containsKey("isHybrid")) {
                hybrid = (boolean) customParam.get("isHybrid");
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void setupViews() {
        // Unlike the parent, nothing is inflated, so the lookups of ad_view and the text ids are
        // not used; the container fills this view directly.
        adContainer = new TMENativeAdContainer(getContext());
        customViewLayout = new FrameLayout(getContext());
        adContainer.setCustomView(customViewLayout);
        templateBuilder = new TMENativeAdTemplate.Builder()
                .actionButtons(this);

        this.addView(adContainer, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This is posted so that getHeight returns the measured height rather than 0.
        post(this::fitLayoutWidth);
    }

    /**
     * This sets this view's own width from its height at 1280:720; for example, a height of 180
     * gives 320. A missing layout param returns early, and any exception is swallowed.
     */
    public final void fitLayoutWidth() {
        try {
            int parentHeight = getHeight();
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp == null) return;
            lp.width = parentHeight * 1280 / 720;
            this.setLayoutParams(lp);
        }catch (Exception e){
        }
    }

    @Override
    public BannerAdPresenter createPresenter() {
        // The presenter is an inner class, so it reads this view's hybrid, sourceId and container
        // size.
        return new CustomLayoutPresenter(nativePos);
    }

    @Override
    public void bindAdAsset(TMENativeAdAsset adAsset, TMENativeAdEventListener eventListener) {
        if (templateBuilder == null) {
            templateBuilder = new TMENativeAdTemplate.Builder()
                    .actionButtons(this);
        }
        // 绑定广告对象
        adAsset.bindViews(adContainer, templateBuilder.build(), new FrameLayout.LayoutParams(0, 0), eventListener);

        // The asset stays registered through bindViews, but info-only mode adds no image.
        if (onlyInfo) return;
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
                    // The image is added to this view over the container, since there is no
                    // ad_view in this layout.
                    ImageView imageView = new ImageView(getContext());
                    Glide.with(getContext()).load(image.getImageUrl()).into(imageView);
                    this.addView(imageView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            default:
                break;
        }
    }

    /** 绑定视频，仅信息模式下不绑定 */
    @Override
    public void bindMediaView(TMENativeAdAsset adAsset, TMEMediaOption mediaOption, TMEVideoListener videoListener) {
        if (onlyInfo){
            return;
        }
        super.bindMediaView(adAsset, mediaOption, videoListener);
    }

   /**
    * The class is non-static so that bindAd and reportEventWith can read the fields of the
    * enclosing view.
    */
   public class CustomLayoutPresenter extends BannerAdPresenter{

        public CustomLayoutPresenter(int nativePos) {
            super(nativePos);
        }

        @Override
        public void bindAd() {
            if (CustomLayoutView.this.hybrid){
                // Hybrid mode takes the hybrid manager's cached ad and ignores sourceId; otherwise
                // the cache keyed by sourceId is used.
                nativeResponse = HybridAdManager.getCachedNativeAd();
            }else {
                nativeResponse = NativeAdLoader.getCached(CustomLayoutView.this.sourceId);
            }
            // This returns without binding when no view is attached or when the cache has no ad.
            if (view == null || nativeResponse == null){
                return;
            }
            TMENativeAdAsset adAsset = nativeResponse.asset;
            if (adAsset == null) return;
            // The ad is marked expired as soon as it is taken, before any binding.
            nativeResponse.markExpired();
            Logger2.log("MethodChannelControl", "显示广告：" + adAsset.getADType() + "====" + nativeResponse + "====" + nativeResponse.reusable);

            // 仅横版视频且容器高大于宽时自适应填充
            boolean adSizeFitted = adAsset.getADType() == NativeAdType.VIDEO_LANDSCAPE && containerWidth > 0 && (containerHeight > containerWidth);
            // Video mute follows the response's reusable flag. The options reach the player
            // through bindMediaView, which returns early in info-only mode.
            TMEMediaOption option = new TMEMediaOption.Builder()
                    // 是否显示进度
                    .showProgress(false)
                    // 是否循环播放
                    .autoReplay(true)
                    // 是否获取音频焦点
                    .playWithAudioFocus(false)
                    // 进入详情页是否静音
                    .detailPageMute(true)
                    // 视频播放前是否显示封面
                    .coverBeforePlay(true)
                    // 视频是否自适应填充广告视图
                    .autoFitAdSize(adSizeFitted)
                    // 视频拉伸方式
                    .scaleType(adSizeFitted ? 0 : 2)
                    // 自动播放类型
                    .autoPlayType(2)
                    // 设置视频是否默认被静音
                    .videoMute(nativeResponse.reusable)
                    .build();
            ((BannerNativeView) view).bindAdAsset(adAsset, eventListener);
            ((BannerNativeView) view).bindMediaView(adAsset, option, videoListener);
        }
        /**
         * A null extras argument gets a new map; otherwise the caller's map is modified. nativePos
         * and sourceId overwrite any caller entries that use the same keys.
         */
        @Override
        public void reportEventWith(@NonNull String eventType, @Nullable Map<String, Object> addExtras) {
            if (addExtras == null) addExtras = new HashMap<>(1);
            addExtras.put("native_point", CustomLayoutView.this.nativePos);
            addExtras.put("sourceId", CustomLayoutView.this.sourceId);
            FlutterEventSender.sendNativeEvent(eventType, addExtras);
        }
    }
}
