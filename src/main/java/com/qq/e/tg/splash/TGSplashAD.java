package com.qq.e.tg.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ITangramDecoderPlayer;
import com.qq.e.comm.pi.ITangramPlayer;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.TGSPVI;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.AbstractAD;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Public entry of the splash ad of a placement. Made with the host's views and listener, it resolves
 * the splash view delegate of the SDK (AbstractAD.initAD); fetchAdOnly and showAd go to it, at once
 * or as soon as it is ready. The views and settings the host gives are kept here for the delegate
 * to read. Without a delegate a fetch ends in the listener's onNoAD with the factory error.
 * The day a splash was last presented is kept, so hosts can tell the first splash of the day.
 */
public class TGSplashAD extends AbstractAD<TGSPVI> {

    private static final String PREFS = "com.qq.e.tg.splash";
    private static final String KEY_LAST_PRESENT_DAY = "last_present_day";

    /** A link event the host reports for the splash: its event id and extra fields. */
    public static class ReportParams {
        public int eventId;
        public final Map<String, Object> extras = new HashMap<>();
    }

    /** Splash event ids hosts report about the alpha (transparent) video of a splash. */
    public static class Event {
        public static final int SPLASH_ALPHA_VIDEO_PLAY_START = 1;
        public static final int SPLASH_ALPHA_VIDEO_PLAY_END = 2;
        public static final int SPLASH_ALPHA_VIDEO_NOT_PLAY_END = 3;
        public static final int SPLASH_ALPHA_VIDEO_PLAY_ERROR = 4;
    }

    private final String appId;
    private final String posId;
    private final int fetchDelay;
    private final Map<String, String> tags;
    private final TGSplashAdListener listener;

    private LoadAdParams loadAdParams;
    private View skipView;
    private View floatView;
    private View pureSkipView;
    private View preloadView;
    private View adLogoView;
    private View limitAdView;
    private View brokenWindowCloseView;
    private View rewardPromptAreaView;
    private View volumeOnIcon;
    private View volumeOffIcon;
    private View easterEggVolumeOnIcon;
    private View easterEggVolumeOffIcon;
    private final int[] volumeIconMargin = new int[2];
    private final int[] volumeIconEasterEggMargin = new int[2];
    private Rect oneShotFocusViewRect;
    private ITangramDecoderPlayer customDecoderPlayer;
    private ITangramPlayer videoView;
    private boolean needMuteInLinkAd;
    private boolean needSplashButtonGuideView;
    private boolean needUseCustomFloatViewPosition;
    private int splashButtonGuideViewHeight;
    private int bottomSafeAreaHeightDp;
    private WeakReference<Context> clickContext;
    private boolean canShowFreeModeAd;
    private String sensorData;
    private boolean fetchPending;

    public TGSplashAD(Context context, View skipView, String appId, String posId, TGSplashAdListener listener,
                      int fetchDelay, Map<String, String> tags, View floatView) {
        this.appId = appId;
        this.posId = posId;
        this.skipView = skipView;
        this.fetchDelay = fetchDelay;
        this.tags = tags == null ? new HashMap<String, String>() : new HashMap<>(tags);
        this.floatView = floatView;
        this.listener = listener;
        this.adType = "base";
        initAD(context, appId, posId, new BasicADListener() {
            @Override
            public void onNoAD(AdError error) {
                fail(error);
            }
        });
    }

    /** Whether a splash was presented today (by the device's calendar). */
    public static boolean hasPlayedToday() {
        Context context = GDTADManager.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return today().equals(sp.getString(KEY_LAST_PRESENT_DAY, ""));
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static void markPresentedToday() {
        Context context = GDTADManager.getInstance().getAppContext();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_LAST_PRESENT_DAY, today()).apply();
        }
    }

    @Override
    public TGSPVI createAdObject(Context context, POFactory poFactory, String appId, String placementID) {
        return poFactory.getTangramSplashAdView(context, appId, placementID);
    }

    @Override
    public synchronized void onAdObjectReady(TGSPVI delegate) {
        if (fetchPending) {
            fetchPending = false;
            fetch(delegate);
        }
    }

    /** Fetches a splash; the listener hears onADFetch (and the order) or onNoAD. */
    public synchronized void fetchAdOnly() {
        if (!isInitialized()) {
            fetchPending = true;
            return;
        }
        fetch(getAdObject());
    }

    private void fetch(TGSPVI delegate) {
        if (delegate == null) {
            notifyNoAD(getListener(), 200102);
            return;
        }
        delegate.fetchAdOnly(this);
    }

    private synchronized void fail(AdError error) {
        fetchPending = false;
        TGSplashAdListener l = getListener();
        if (l != null) {
            l.onNoAD(error);
        }
    }

    private void notifyNoAD(TGSplashAdListener l, int code) {
        if (l != null) {
            l.onNoAD(AdErrorConvertor.formatErrorCode(code));
        }
    }

    /** Shows the fetched splash in the container; without a delegate nothing is shown. */
    public void showAd(ViewGroup container) {
        TGSPVI delegate = getAdObject();
        if (delegate == null || container == null) {
            GDTLogger.e("TGSplashAD showAd: no splash to show");
            return;
        }
        delegate.showAd(this, container);
    }

    /** Whether the host may ask for the selection result before the fetch times out (switch). */
    public boolean enableFetchSelectResultInAdvance() {
        return SwitchConfig.isEnabled(posId, "splashFetchSelectResultInAdvance", 0, 1);
    }

    public void fetchSelectResultImmediately(String posId) {
        TGSPVI delegate = getAdObject();
        if (delegate != null) {
            delegate.fetchSelectResultImmediately(posId);
        }
    }

    /** Why the host did not use the fetched splash (reported with the placement). */
    public void reportNoUseSplashReason(int type) {
        StatParams params = new StatParams();
        params.put("posId", posId);
        params.put("reason", type);
        StatTracer.trackEvent(1310360, 0, null, params);
    }

    public void reportLinkEvent(ReportParams reportParams) {
        if (reportParams == null) {
            return;
        }
        StatParams params = new StatParams();
        params.put("posId", posId);
        for (Map.Entry<String, Object> e : reportParams.extras.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        StatTracer.trackEvent(reportParams.eventId, 0, null, params);
    }

    /** Takes the host's custom views off their parents and lets go of them. */
    public void doRecycleSplashCustomView() {
        View[] views = {skipView, floatView, pureSkipView, preloadView, adLogoView, limitAdView,
                brokenWindowCloseView, rewardPromptAreaView, volumeOnIcon, volumeOffIcon,
                easterEggVolumeOnIcon, easterEggVolumeOffIcon};
        for (View v : views) {
            ViewParent parent = v == null ? null : v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
        skipView = floatView = pureSkipView = preloadView = adLogoView = limitAdView = null;
        brokenWindowCloseView = rewardPromptAreaView = null;
        volumeOnIcon = volumeOffIcon = easterEggVolumeOnIcon = easterEggVolumeOffIcon = null;
    }

    /** Mock sensor data for interactive splashes (debug hosts set it by reflection). */
    private void configSensorData(String sensorData) {
        this.sensorData = sensorData;
    }

    /** The host's listener, which also records the day a splash is presented. */
    public TGSplashAdListener getListener() {
        if (listener == null) {
            return null;
        }
        return new TGSplashAdListener() {
            @Override
            public void onADFetch() {
                listener.onADFetch();
            }

            @Override
            public void onADPresent() {
                markPresentedToday();
                listener.onADPresent();
            }

            @Override
            public void onADExposure() {
                listener.onADExposure();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onADClicked() {
                listener.onADClicked();
            }

            @Override
            public void onADSkip() {
                listener.onADSkip();
            }

            @Override
            public void onADDismissed() {
                listener.onADDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        };
    }

    /** The listener as the host gave it (V4 hosts also hear the fetched order). */
    public TGSplashAdListener getHostListener() {
        return listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public int getFetchDelay() {
        return fetchDelay;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public String getSensorData() {
        return sensorData;
    }

    public LoadAdParams getLoadAdParams() {
        return loadAdParams;
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
    }

    public View getSkipView() {
        return skipView;
    }

    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public View getFloatView() {
        return floatView;
    }

    public void setFloatView(View floatView) {
        this.floatView = floatView;
    }

    public View getPureSkipView() {
        return pureSkipView;
    }

    public void setPureSkipView(View pureSkipView) {
        this.pureSkipView = pureSkipView;
    }

    public View getPreloadView() {
        return preloadView;
    }

    public void setPreloadView(View preloadView) {
        this.preloadView = preloadView;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }

    public View getLimitAdView() {
        return limitAdView;
    }

    public void setLimitAdView(View limitAdView) {
        this.limitAdView = limitAdView;
    }

    public void setBrokenWindowCloseView(View closeView) {
        this.brokenWindowCloseView = closeView;
    }

    public void setRewardPromptAreaView(View view) {
        this.rewardPromptAreaView = view;
    }

    public void setVolumeIcon(View volumeOnIcon, View volumeOffIcon) {
        this.volumeOnIcon = volumeOnIcon;
        this.volumeOffIcon = volumeOffIcon;
    }

    public void setEasterEggVolumeIcon(View volumeOnIcon, View volumeOffIcon) {
        this.easterEggVolumeOnIcon = volumeOnIcon;
        this.easterEggVolumeOffIcon = volumeOffIcon;
    }

    /** Top and left margin of the volume icon. */
    public void setVolumeIconMargin(int topMargin, int leftMargin) {
        volumeIconMargin[0] = topMargin;
        volumeIconMargin[1] = leftMargin;
    }

    public void setVolumeIconEasterEggMargin(int topMargin, int leftMargin) {
        volumeIconEasterEggMargin[0] = topMargin;
        volumeIconEasterEggMargin[1] = leftMargin;
    }

    /** {top, left} margin of the volume icon. */
    public int[] getVolumeIconMargin() {
        return volumeIconMargin.clone();
    }

    public void setOneShotFocusViewRect(Rect rect) {
        this.oneShotFocusViewRect = rect == null ? null : new Rect(rect);
    }

    public Rect getOneShotFocusViewRect() {
        return oneShotFocusViewRect;
    }

    public void setCustomDecoderPlayer(ITangramDecoderPlayer player) {
        this.customDecoderPlayer = player;
    }

    public void setVideoView(ITangramPlayer videoView, boolean needMuteInLinkAd) {
        this.videoView = videoView;
        this.needMuteInLinkAd = needMuteInLinkAd;
    }

    public ITangramPlayer getVideoView() {
        return videoView;
    }

    public void setNeedSplashButtonGuideView(boolean need) {
        this.needSplashButtonGuideView = need;
    }

    public void setNeedUseCustomFloatViewPosition(boolean need) {
        this.needUseCustomFloatViewPosition = need;
    }

    public void setSplashButtonGuideViewHeight(int height) {
        this.splashButtonGuideViewHeight = height;
    }

    public void setBottomSafeAreaHeightDp(int heightDp) {
        this.bottomSafeAreaHeightDp = heightDp;
    }

    public int getBottomSafeAreaHeightDp() {
        return bottomSafeAreaHeightDp;
    }

    public void setClickContext(WeakReference<Context> clickContext) {
        this.clickContext = clickContext;
    }

    public Context getClickContext() {
        return clickContext == null ? null : clickContext.get();
    }

    public void setCanShowFreeModeAd(boolean canShow) {
        this.canShowFreeModeAd = canShow;
    }

    public boolean canShowFreeModeAd() {
        return canShowFreeModeAd;
    }
}
