package com.qq.e.comm.plugin.base.ad.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.util.Map;

/**
 * A page of an ad shown inside an activity (a landing page drawn by a template, a half card): it
 * takes the page's settings from a Config, puts its view into the container the activity gives,
 * tells the activity through the PageCallback when its view is ready or when it gave up
 * (downgrade, the activity then shows the plain web page), and follows the activity's life.
 * Subclasses draw the page in init().
 */
public abstract class BaseAdPageView {

    /** The activity side of the page. */
    public interface PageCallback {
        /** The page's view is in the container. */
        void onContainerReady(ViewGroup container);

        /** The page cannot be shown; the activity falls back to the plain page. */
        void onDowngrade();

        /** The page asks to be closed. */
        void onDismiss();
    }

    /** The page's settings. */
    public interface Config {
        Activity getActivity();

        AdModel getAdModel();

        String getTemplateData();

        String getTemplateName();

        String getPlacementId();

        /** Position (ms) of the ad's video when the page opened. */
        long getPlayPosition();

        boolean isSoundOpen();

        /** The click url of the click that opened the page (its CGI context). */
        String getClickContext();

        String getTraceId();

        /** The page reports the click itself (the opener did not). */
        boolean isClickEnabled();

        /** The url the page was opened for, the fallback of its clicks. */
        String getOriginUrl();

        ViewGroup getContainer();

        PageCallback getCallback();

        int getTopMargin();

        boolean isFullScreen();

        View getFullScreenContainer();

        Toolbar getPageContainer();

        View getNavigationImage();
    }

    /** Collects a page's settings. */
    public static class Builder implements Config {
        private Activity activity;
        private AdModel adModel;
        private String templateData;
        private String templateName;
        private String placementId;
        private long playPosition;
        private boolean soundOpen;
        private String clickContext;
        private String traceId;
        private boolean clickEnabled;
        private String originUrl;
        private ViewGroup container;
        private PageCallback callback;
        private int topMargin;
        private boolean fullScreen;
        private View fullScreenContainer;
        private Toolbar pageContainer;
        private View navigationImage;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdModel(AdModel adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setTemplateData(String templateData) {
            this.templateData = templateData;
            return this;
        }

        public Builder setTemplateName(String templateName) {
            this.templateName = templateName;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        public Builder setSoundOpen(boolean soundOpen) {
            this.soundOpen = soundOpen;
            return this;
        }

        public Builder setClickContext(String clickContext) {
            this.clickContext = clickContext;
            return this;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setClickEnabled(boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
            return this;
        }

        public Builder setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setCallback(PageCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen, View fullScreenContainer) {
            this.fullScreen = fullScreen;
            this.fullScreenContainer = fullScreenContainer;
            return this;
        }

        public Builder setNavigation(Toolbar pageContainer, View navigationImage) {
            this.pageContainer = pageContainer;
            this.navigationImage = navigationImage;
            return this;
        }

        @Override public Activity getActivity() { return activity; }
        @Override public AdModel getAdModel() { return adModel; }
        @Override public String getTemplateData() { return templateData; }
        @Override public String getTemplateName() { return templateName; }
        @Override public String getPlacementId() { return placementId; }
        @Override public long getPlayPosition() { return playPosition; }
        @Override public boolean isSoundOpen() { return soundOpen; }
        @Override public String getClickContext() { return clickContext; }
        @Override public String getTraceId() { return traceId; }
        @Override public boolean isClickEnabled() { return clickEnabled; }
        @Override public String getOriginUrl() { return originUrl; }
        @Override public ViewGroup getContainer() { return container; }
        @Override public PageCallback getCallback() { return callback; }
        @Override public int getTopMargin() { return topMargin; }
        @Override public boolean isFullScreen() { return fullScreen; }
        @Override public View getFullScreenContainer() { return fullScreenContainer; }
        @Override public Toolbar getPageContainer() { return pageContainer; }
        @Override public View getNavigationImage() { return navigationImage; }
    }

    protected final Activity activity;
    protected final AdModel adModel;
    /** The same ad as adModel. */
    protected final AdModel adData;
    protected final String placementId;
    protected final String posId;
    protected final String templateName;
    /** When the page was made. */
    protected final long startTime;
    /** When init() began drawing the page. */
    protected long loadStartTime;
    protected final long playPosition;
    protected final boolean soundOpen;
    protected final String clickContext;
    protected final String traceId;
    protected final boolean clickEnabled;
    protected final String originUrl;
    protected final ViewGroup firstRequest;
    protected final PageCallback callback;
    protected final int topMargin;
    protected final boolean fullScreen;
    protected final View fullScreenContainer;
    protected final Toolbar pageContainer;
    protected final View navigationImage;
    /** The ad's trace event that page script link reports go out with. */
    protected final StatEvent adTraceInfo;
    /** The page's own load event (errors, cost, exit). */
    protected StatEvent statEvent;
    /** How the user left the page ("back", "close", ...), reported when it is destroyed. */
    protected String exitInfo = "";

    public BaseAdPageView(Config config) {
        activity = config.getActivity();
        adModel = config.getAdModel();
        adData = adModel;
        placementId = config.getPlacementId() != null ? config.getPlacementId()
                : adModel == null ? null : adModel.getPosId();
        posId = placementId;
        templateName = config.getTemplateName();
        startTime = System.currentTimeMillis();
        playPosition = config.getPlayPosition();
        soundOpen = config.isSoundOpen();
        clickContext = config.getClickContext();
        traceId = config.getTraceId() != null ? config.getTraceId() : adModel == null ? null : adModel.getTraceId();
        clickEnabled = config.isClickEnabled();
        originUrl = config.getOriginUrl();
        firstRequest = config.getContainer();
        callback = config.getCallback();
        topMargin = config.getTopMargin();
        fullScreen = config.isFullScreen();
        fullScreenContainer = config.getFullScreenContainer();
        pageContainer = config.getPageContainer();
        navigationImage = config.getNavigationImage();
        adTraceInfo = StatEventFactory.create(adModel == null ? null : adModel.getAdJson(), null);
    }

    /** Starts drawing the page; subclasses call this first. */
    public void init() {
        loadStartTime = System.currentTimeMillis();
        statEvent = StatEventFactory.create(adModel == null ? null : adModel.getAdJson(), null);
        statEvent.put("landing_page_type", getLandingPageType());
    }

    public abstract String getModuleId();

    /** The page kind reported with its events. */
    public abstract int getLandingPageType();

    public abstract void onNavigationButtonClicked();

    public abstract void onCloseButtonClicked();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** A page script asked to hide the native navigation bar. */
    public abstract boolean onHideNavigationBar(DKMethodHandler.Callback callback, Map<String, Object> params);

    /** Whether the page is a web page (else drawn natively by a template). */
    public abstract boolean usesWebView();

    /** The page's url could not be loaded. */
    public void onLoadUrlError(int errorCode) {
        GDTLogger.w(getClass().getSimpleName() + ": load error " + errorCode);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Reports the page's stay (4003055 with the time shown). */
    public void onDestroy() {
        StatTracer.trackEvent(4003055, 0, StatEventFactory.create(adTraceInfo, null, startTime));
    }

    /**
     * Handles a page script method the page itself does not: "closePage" dismisses the page,
     * "hideNativeNavigationBar" goes to onHideNavigationBar. Others answer false.
     */
    public boolean handleMethod(com.tencent.ams.dsdk.core.DKEngine engine, String methodName,
            org.json.JSONObject params, DKMethodHandler.Callback callback) {
        if ("closePage".equals(methodName)) {
            dismiss();
            return true;
        }
        if ("hideNativeNavigationBar".equals(methodName)) {
            return onHideNavigationBar(callback, new java.util.HashMap<String, Object>());
        }
        return false;
    }

    /**
     * Hides the native navigation bar when the switch switchKey allows it (on by default): the
     * bar keeps its space (INVISIBLE). Answers the script's callback either way.
     */
    protected boolean hideNavigationBar(DKMethodHandler.Callback callback, Map<String, Object> params, String switchKey) {
        boolean allowed = SwitchConfig.isEnabled(switchKey, 1, 1);
        if (allowed) {
            if (pageContainer != null) {
                pageContainer.setVisibility(View.INVISIBLE);
            }
            if (navigationImage != null) {
                navigationImage.setVisibility(View.INVISIBLE);
            }
        }
        if (callback != null) {
            try {
                if (allowed) {
                    callback.onResult(params);
                } else {
                    callback.onFailure(-3, "stop hide native bar");
                }
            } catch (Throwable t) {
                GDTLogger.e("hideNavigationBar callback", t);
            }
        }
        return true;
    }

    /** Lays the page out under the status bar (no navigation bar, no top margin). */
    protected void showImmersiveLayout() {
        if (pageContainer != null) {
            pageContainer.setVisibility(View.GONE);
        }
        if (navigationImage != null) {
            navigationImage.setVisibility(View.VISIBLE);
        }
    }

    /** Lays the page out below the native navigation bar. */
    protected void showNormalLayout() {
        if (pageContainer != null) {
            pageContainer.setVisibility(View.VISIBLE);
        }
        if (navigationImage != null) {
            navigationImage.setVisibility(View.GONE);
        }
    }

    /** Takes the page's view out of the container. */
    protected void releaseView() {
        final ViewGroup container = firstRequest;
        if (container == null) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                }
            });
        } else {
            container.removeAllViews();
        }
    }

    /** Closes the page: the activity is told, and without a callback the activity finishes. */
    public void dismiss() {
        exitInfo = "dismiss";
        if (callback != null) {
            callback.onDismiss();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /** Shows the dimmed backdrop behind the page (half-card pages). */
    protected void showSkyScreen() {
        LandingPageUtil.setSkyScreenHidden(firstRequest, false);
    }
}
