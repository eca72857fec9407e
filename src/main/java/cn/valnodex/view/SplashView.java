/*
 * Builds the splash screen that hosts an operation splash ad. setupViews inflates the layout and
 * keeps its children in public fields. setOperation hands those views to the ad object so the ad
 * can drive them itself, and showAd renders the ad into the container. setAdVisible switches the
 * placeholder, skip button and no-ads banner together. The view fields stay null until setupViews
 * has run.
 */
package cn.valnodex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valnodex.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperationSplashAD;
import com.lordaren.push.app2.AppContextHolder;
import com.lordaren.push.util.ConfigReader;
import com.lordaren.push.log.Logger2;
import com.lordaren.push.presenter.SplashPresenter;

import java.util.Map;

public class SplashView extends BaseView<SplashPresenter> {

    /**
     * Kept from the constructor and passed unchanged to the presenter built in createPresenter.
     */
    public Map<String, Object> extras;
    public TextView wifiView;
    public TextView skipView;
    public FrameLayout splashContainer;

    public ImageView splashHolder;
    public LinearLayout noSplashView;
    public TextView noSplashViewText;
    public TextView adLogoView;
    public ImageView volumeIcon1;
    public ImageView volumeIcon2;
    /**
     * True only when the screen is at least 340 dp wide and the freeSplashNoAds config flag is
     * set; setAdVisible reads it to decide whether the no-ads banner may show.
     */
    public boolean freeSplashNoAds;

    public SplashView(@NonNull Context context, Map<String, Object> extras) {
        super(context);
        this.extras = extras;
    }

    @Override
    public void setupViews() {
        LayoutInflater.from(AppContextHolder.appContext).inflate(R.layout.splash_layout, this);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        noSplashView = findViewById(R.id.no_splash_view);
        noSplashViewText = findViewById(R.id.no_splash_view_text);
        adLogoView = findViewById(R.id.ad_logo_view);
        wifiView = findViewById(R.id.wifi_view);
        splashHolder = findViewById(R.id.splash_holder);
        volumeIcon1 = findViewById(R.id.volume_icon1);
        volumeIcon2 = findViewById(R.id.volume_icon2);
        // Pixel width divided by density gives the width in dp. A 1080 px screen at density 3.0 is
        // 360 dp and qualifies; 720 px at 2.25 is 320 dp, so the banner never shows there.
        if (ScreenUtils.getScreenWidth() / ScreenUtils.getScreenDensity() >= 340) {
            if (ConfigReader.getBoolean("freeSplashNoAds")){
                freeSplashNoAds = true;
                LinearLayout noSplashViewLayout = this.noSplashView;
                if (noSplashViewLayout != null) {
                    noSplashViewLayout.setVisibility(VISIBLE);
                }
                TextView noSplashViewText = this.noSplashViewText;
                if (noSplashViewText != null) {
                    noSplashViewText.setText(ConfigReader.getString("freeSplashNoAdsText", "开VIP免广告"));
                }
            }
        }
        // After this call the placeholder, banner and skip button are all hidden, including the
        // banner made visible just above. The banner comes back only through setAdVisible(true).
        setAdVisible(false);
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(extras);
    }

    public void showAd(TMEOperationSplashAD ad) {
        if (ad == null) {
            return;
        }
        Logger2.log("SplashView", "showAd");
        // The ad renders into splashContainer, which onDetachedFromWindow later empties.
        ad.showAd(splashContainer, null);
    }

    public void setAdVisible(boolean visible) {
        ImageView splashHolder = this.splashHolder;
        if (splashHolder != null) {
            splashHolder.setVisibility(visible ? VISIBLE : GONE);
        }
        LinearLayout noSplashViewLayout = this.noSplashView;
        if (noSplashViewLayout != null) {
            // The banner needs both the visible request and the freeSplashNoAds flag, so on narrow
            // screens or with the flag off it stays hidden.
            noSplashViewLayout.setVisibility(visible && freeSplashNoAds ? VISIBLE : GONE);
        }
        TextView skipView = this.skipView;
        if (skipView != null) {
            skipView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (splashContainer != null) {
            // Drops the ad's child views and hides the container, and then the whole splash,
            // before the base detach logic runs.
            splashContainer.removeAllViews();
            splashContainer.setVisibility(GONE);
        }
        setVisibility(GONE);
        super.onDetachedFromWindow();
    }

    public void setOperation(TMEOperationSplashAD operation) {
        // 设置各种View用于自动处理和控制的View
        operation.setNeedUseCustomFloatViewPosition(true);

        operation.setPreloadView(wifiView);
        operation.setSkipView(skipView);
        // The same skip view serves as both the skip view and the pure skip view.
        operation.setPureSkipView(skipView);
        operation.setLimitAdView(noSplashView);
        operation.setAdLogoView(adLogoView);  // 广告标识
        if (volumeIcon1 == null || volumeIcon2 == null) {
            // 不做处理
        } else {
            // 开屏音量
            operation.setVolumeIcon(volumeIcon1, volumeIcon2);

            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) volumeIcon1.getLayoutParams();
                int topMargin = layoutParams.topMargin;
                // Turns the right margin into the icon's distance from the left edge: a 1080 px
                // screen, 60 px icon width and 30 px right margin give 990. A cast or null failure
                // skips only this margin call, and the icons stay registered.
                int rightMargin = ScreenUtils.getScreenWidth() - layoutParams.width - layoutParams.rightMargin;
                operation.setVolumeIconMargin(topMargin, rightMargin);
            } catch (Exception ignored) {
            }
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // The ad logo sits at the bottom with a 5 dp bottom margin, converted to pixels for the
        // current density.
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(5f));
        operation.setAdLogoLayoutParams(layoutParams);


        operation.setNeedSplashButtonGuideView(true);
        operation.setSplashButtonGuideViewHeight(ConvertUtils.dp2px(25f));
    }
    public void setSkipTime(long skipTime) {
        if (skipView == null) {
            return;
        }
        // Shows a fixed string resource, and does nothing when the layout has no skip view.
        skipView.setText(R.string.click_to_skip);
    }


}
