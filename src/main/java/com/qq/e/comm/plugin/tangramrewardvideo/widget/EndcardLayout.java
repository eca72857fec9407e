/*
 * Hosts a reward video's end card, which is either a web page loaded from the ad data's end card
 * URL or a native EndCardView. A close button and a loading spinner sit on top of the card. The
 * web view is built in the constructor, but only the first loadWebView call loads it. The show
 * methods switch which card is visible and bring up the close button, optionally with an app-name
 * strip at the bottom. Children draw in the order added, so later views sit over the page. The
 * close listener is bound when the close button is shown and when showNativeEndcard wires the
 * native card, so setCloseListener should come before those calls.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewBuilder;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class EndcardLayout extends RelativeLayout {

    private IInnerWebViewExt webView;
    private LoadingView loadingView;
    private View.OnClickListener closeListener;
    private ImageView closeButton;
    /**
     * Lets loadWebView run its load at most once, even when called from several threads.
     */
    private AtomicBoolean loadStarted;
    private EndCardView nativeEndcard;
    private String posId;
    private Context context;
    /**
     * The ad's JSON, read again later for the end card URL, the app name and the stat report.
     */
    private JSONObject data;
    private TextView appInfoView;

    public EndcardLayout(Context context, JSONObject adData, String pid) {
        super(context);
        this.context = context;
        this.data = adData;
        this.posId = pid;
        loadStarted = new AtomicBoolean(false);
        initWebView(context, data, posId);

        // When the position's native end card switch is on, no close button is made here;
        // showNativeEndcard creates one later behind its delay.
        boolean nativeSwitch = RewardPosHelper.isSwitchOn(new RewardAdData(adData), pid, "rewardVideoUseNativeEndcard", 0, 1);
        if (!nativeSwitch) {
            GDTLogger.d("EndcardLayout use webView endcard");
            initCloseButton(context);
            // initCloseButton leaves the button hidden and the listener is usually not set yet, so
            // this call both reveals it and binds whatever listener exists now.
            showCloseButton();
        }
    }

    private void initLoading(Context context) {
        if (context == null) {
            return ;
        }
        // A 46dp spinner centred in the layout; it is added after the web view, so it draws on top
        // of the page.
        loadingView = new LoadingView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(getContext(), 46), DensityUtil.dpToPx(getContext(), 46));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(loadingView, params);
    }

    /**
     * Writes into the native card's button view, so it does nothing before showNativeEndcard or
     * when the title is empty.
     */
    public void setTitle(String title) {
        if (getNativeTitleView() != null && !TextUtils.isEmpty(title)) {
            getNativeTitleView().setText(title);
        }
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    private void initCloseButton(Context context) {
        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // BitmapUtil.decodeBitmap turns the embedded encoded image text into the close icon.
        closeButton.setImageBitmap(BitmapUtil.decodeBitmap(
                "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAAbFBMVEUAAAAAAAD////p6eknJyf/\n"
                        + "//8MDAz///////8REREbGxs9PT11dXWlpaX39/f///////////////9qamoZGRksLCxQUFBkZGSL\n"
                        + "i4u/v7/Z2dny8vL///////////////////////////////8d9apUAAAAI3RSTlOAAE3qikd6JQV3\n"
                        + "c2hbVE5AKx4RoYZtY15YUVBORD48MhoKNpZmpn4AAAHhSURBVFjDpZfbloIwDEXPVFsoFwW830H/\n"
                        + "/x+HRMYRIQIr54EHl2eTNiVN8CMoLIPb5WyNsefLLShD6X/9gCJbmg8ts2IsIAwad4cRhIMAslsj\n"
                        + "yhLiOyB/2Q/JduMd4PxmmxxeiPwroLoa1iKNHVpycbowrGslAwr7tCcOPXLJE2ELCZAb1t5DkN8b\n"
                        + "Vt4PyAwpjfBFUWpIWR/gbkg7DGhnSPcugN9/ijGo+NSKAe/rP0YYoejI+9AGFOz3GCXPhOIdUFmK\n"
                        + "P8JIRbQKW70B+PzEGK2YT9Q/IBf2fyAX+R8gtJR/TFJKiwgbQEC4CJMUkScgQBPAHhO1b0LAM4CF\n"
                        + "x0T5BYXAAKo/CVpardHReoWWEqpRBCgoANf2P2ZzfGg+e7QJjkIoakDWTcF6RoRP/2zdTURWA5Y9\n"
                        + "Z2hOBPGHRjGvASHlw0EiyH44coYoqX4CEkH2A1RpSwScA5kg+zkPAW71cwuZIPuxra03XOrnBjJB\n"
                        + "9mNTWy84108PmSD74WvrGZaTIBNkP6fBgnIByATZD/aqAeolqDdRnUb1QVIfZfXHpP6ctQVFXdLU\n"
                        + "RVVb1tUXi/pq016u6utd22BoWxx1k6Vt87SNprbVVTfb+nZfP3DoRx790KUf+/SDp3701Q/f6vH/\n"
                        + "FzOPJ4ULw0zxAAAAAElFTkSuQmCC\n"
        ));
        // A 30dp button at the top-left, 15dp down and 20dp in.
        LayoutParams lp = new LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        lp.addRule(ALIGN_PARENT_LEFT, TRUE);
        lp.addRule(ALIGN_PARENT_TOP, TRUE);
        lp.topMargin = DensityUtil.dpToPx(context, 15);
        lp.leftMargin = DensityUtil.dpToPx(context, 20);
        addView(closeButton, lp);
        GDTLogger.d("EndcardLayout initCloseBtn");
        // Binds only a listener set before this call; showCloseButton binds it again, which covers
        // a listener set later.
        if (closeListener != null) {
            GDTLogger.d("EndcardLayout initCloseBtn listenner not null");
            closeButton.setOnClickListener(closeListener);
        }
        // 初始不展示关闭按钮
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Does nothing if no close button has been created; each call rebinds the current listener.
     */
    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            if (closeListener != null) {
                closeButton.setOnClickListener(closeListener);
            }
        }
    }

    public void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

    public IInnerWebViewExt getWebView() {
        return webView;
    }

    public View getCloseButton() {
        return closeButton;
    }

    /**
     * Adds the layout at full size, and only while it has no parent, so repeated calls are
     * ignored.
     */
    public void addToContainer(ViewGroup container) {
        if (getParent() == null) {
            container.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void loadWebView() {
        if (loadStarted == null) {
            loadStarted = new AtomicBoolean(false);
        }
        // compareAndSet flips false to true for exactly one caller, and later calls return here.
        // The flag is claimed before the web view is checked, so a build that fails below still
        // counts as started and later calls do not try again.
        boolean isBegin = loadStarted.compareAndSet(false, true);
        if (!isBegin) {
            return;
        }
        // A web view that could not be built at construction is tried again here; with null
        // context or data it stays null and the method returns.
        if (this.webView == null) {
            initWebView(context, data, posId);
        }
        IInnerWebView innerWebView = this.webView;
        if (innerWebView == null || innerWebView.getView() == null) {
            return;
        }

        RewardAdData adData = new RewardAdData(data);
        this.webView.loadUrl(adData.getEndcardUrl());

        StatParams statParams = new StatParams();
        statParams.put("pID", posId);
        // Reported only after the URL has been handed to the web view, tagged with the position
        // id.
        AdReportHelper.reportStat(1020048, 0, posId, data, statParams);
    }

    /** Shows the web end card alone: the page in front, the close button on it. */
    public void showWebEndcardPlain() {
        if (webView != null && webView.getView() != null) {
            webView.getView().setVisibility(VISIBLE);
        }
        if (nativeEndcard != null) {
            nativeEndcard.setVisibility(GONE);
        }
        // Creates the close button on demand, which is needed when the native switch skipped it in
        // the constructor.
        if (closeButton == null) {
            initCloseButton(context);
        }
        showCloseButton();
    }

    /**
     * Shows the web end card with the app's name under it (the "app_name" of the ad data, when the
     * ad names an app).
     */
    public void showWebEndcardWithAppInfo() {
        showWebEndcardPlain();
        // optString gives an empty string for a missing key, and null data gives null; both count
        // as no app name below.
        String appName = data != null ? data.optString("app_name") : null;
        if (appInfoView == null && !TextUtils.isEmpty(appName)) {
            appInfoView = new TextView(context);
            appInfoView.setTextColor(Color.WHITE);
            // An alpha of 153 out of 255 makes the strip a 60% opaque black behind white text.
            appInfoView.setBackgroundColor(Color.argb(153, 0, 0, 0));
            appInfoView.setGravity(android.view.Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            addView(appInfoView, params);
        }
        // The strip is reused across calls and hidden when the name is empty, so an old name never
        // stays on screen.
        if (appInfoView != null) {
            appInfoView.setText(appName);
            appInfoView.setVisibility(TextUtils.isEmpty(appName) ? GONE : VISIBLE);
        }
    }

    /**
     * True once loadWebView has claimed the flag, even if no page was requested because the web
     * view could not be built.
     */
    public boolean isLoadStarted() {
        if (loadStarted == null) {
            return false;
        }
        return loadStarted.get();
    }

    /**
     * Adds the page view and spinner only when the builder returns a view; a transparent
     * background lets what lies behind show until the page draws.
     */
    private void initWebView(final Context context, JSONObject data, String posId) {
        if (context == null || data == null) {
            return ;
        }
        webView = new InnerWebViewBuilder(context, data).build();
        if (webView == null || webView.getView() == null) {
            return ;
        }
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        webView.setInnerWebViewListener(webViewListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(webView.getView(), params);
        initLoading(context);
        // 开关打开时改用软件绘制
        if (SwitchConfig.isEnabledForPos(posId, "rewardVideoEndcardSoft", 0, 1)) {
            // Software rendering is set on this whole layout, not only on the web view.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Returns the native card's button view, so it is null until showNativeEndcard has run.
     */
    public TextView getNativeTitleView() {
        if (nativeEndcard != null) {
            return nativeEndcard.getButtonView();
        }
        return null;
    }

    public View getNativeContentView() {
        if (nativeEndcard != null) {
            return nativeEndcard.getContainer();
        }
        return null;
    }

    public EndCardView getNativeEndcard() {
        return nativeEndcard;
    }

    /**
     * 渲染native方式的endcard
     * @param context context
     * @param adData adData
     * @param autoCloseDealy 关闭按钮的展示延时
     */
    public void showNativeEndcard(Context context, JSONObject adData, long autoCloseDealy) {
        if (context == null || adData == null) {
            return ;
        }
        GDTLogger.d("EndcardLayout showNativeEndCard");
        if (webView != null && webView.getView() != null) {
            webView.getView().setVisibility(GONE);
        }
        // The native card is added after the web view and covers the whole layout, so it hides the
        // hidden page's area as well.
        nativeEndcard = new EndCardView(context);
        nativeEndcard.setBackgroundColor(Color.BLACK);
        nativeEndcard.bindData(adData);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(nativeEndcard, params);
        // Created after the card so it draws above it; it stays hidden until the delayed task
        // runs.
        initCloseButton(context);
        // The delay is in milliseconds and the task runs on the UI thread: e.g. 3000 shows the
        // close button three seconds after this call.
        nativeEndcard.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCloseButton();
            }
        }, autoCloseDealy);

        // Card clicks are wired only if a listener was set before this call; unlike the close
        // button, nothing rebinds them later.
        if (closeListener != null) {
            RewardAdData rewardAdData = new RewardAdData(adData);
            // In click mode one only the button view takes clicks; otherwise the container does,
            // and the whole card too when the position's switch is on.
            if (rewardAdData.isEndcardClickModeOne() && nativeEndcard.getButtonView() != null) {
                nativeEndcard.getButtonView().setOnClickListener(closeListener);
            } else {
                // 整体可点击由开关控制
                boolean clickable = SwitchConfig.isEnabledForPos(posId, "rewardVideoEndcardFullScreenClickable", 0, 1);
                if (clickable) {
                    nativeEndcard.setOnClickListener(closeListener);
                }
                if (nativeEndcard.getContainer() != null) {
                    nativeEndcard.getContainer().setOnClickListener(closeListener);
                }
            }
        }
    }

    InnerWebViewListener webViewListener = new InnerWebViewListener() {
        @Override
        public void onLoadError(String what, int code,
                                String desc) {
        }

        @Override
        public void onLoadSuccess(String url) {
        }

        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent) {
            return false;
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, Intent intent) {}

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {}

        @Override
        public void onReceivedHttpError(int statusCode, String description) {}

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
        }

        @Override
        public void onProgressChanged(int currentProgress) {
        }

        @Override
        public void onReceivedTitle(String title) {
        }

        @Override
        public void onOverrideUrlLoading(String url) {
        }

        @Override
        public void onLeftApplication() {
        }
    };
}
