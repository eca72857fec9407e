package com.qq.e.comm.plugin.tangramsplash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.pi.TGSPVI;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.dynamic2.AdDataParser;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel2;
import com.qq.e.comm.plugin.base.ad.request.AdLoader;
import com.qq.e.comm.plugin.base.ad.request.error.AdLoadException;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.splash.SplashOrder;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListener;
import com.qq.e.tg.splash.TGSplashAdListenerV4;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The SDK side of a TGSplashAD (what the base factory hands out for getTangramSplashAdView): a fetch
 * asks the ad server (AdLoader, url from the settings) for one splash ad of the placement; showing
 * hands the fetched ad to an ImageSplashAdView in the host's container for the fetch delay (or 5 s).
 */
public class TangramSplashAdView implements TGSPVI {
    /** Public code of "no ad": the answer holds no usable splash ad (the server's code is the sub code). */
    public static final int ERROR_NO_AD = 5004;
    /** Sub code when the answer is well formed but lists no ad. */
    public static final int SUB_EMPTY_ANSWER = 501;
    static final long DEFAULT_SHOW_TIME_MS = 5000L;

    private final Context context;
    private final String appId;
    private final String posId;
    private final Handler main = new Handler(Looper.getMainLooper());

    private volatile AdData adData;
    private volatile boolean fetching;
    private TGSplashAD splashAd;
    private BaseSplashAdView shown;

    public TangramSplashAdView(Context context, String appId, String posId) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.appId = appId;
        this.posId = posId;
    }

    private TGSplashAdListener listener() {
        TGSplashAD ad = splashAd;
        return ad != null ? ad.getListener() : null;
    }

    @Override
    public void fetchAdOnly(TGSplashAD ad) {
        splashAd = ad;
        if (adData != null) {
            notifyFetched();
            return;
        }
        if (fetching) {
            return;
        }
        fetching = true;
        AdRequestModel model = new AdRequestModel();
        model.setPosId(posId);
        model.setRequestMode(1);
        model.setAdCount(1);
        model.setAdType(AdType.SPLASH.getValue());
        final AdRequestInfo info = new AdRequestInfo(UUID.randomUUID().toString(), AdType.SPLASH, posId);
        AdLoader.load(model, info, new AdLoader.AdLoadListener() {
            @Override
            public void onSuccess(JSONObject response) {
                fetching = false;
                List<AdData> ads = parseAds(response, posId, info.getRequestId());
                AdData parsed = ads.isEmpty() ? null : ads.get(0);
                if (parsed == null) {
                    notifyNoAd(new AdError(ERROR_NO_AD, "No ad", serverCode(response, posId)));
                    return;
                }
                adData = parsed;
                notifyFetched();
            }

            @Override
            public void onFailure(AdLoadException e) {
                fetching = false;
                GDTLogger.w("splash fetch failed", e);
                notifyNoAd(AdErrorConvertor.formatErrorCode(e.getErrorCode()));
            }
        });
    }

    /** The first non-zero "ret" of the answer or of its placement, else SUB_EMPTY_ANSWER. */
    static int serverCode(JSONObject response, String posId) {
        if (response == null) {
            return SUB_EMPTY_ANSWER;
        }
        if (response.optInt("ret") != 0) {
            return response.optInt("ret");
        }
        JSONObject data = response.optJSONObject("data");
        JSONObject pos = data != null ? data.optJSONObject(posId) : null;
        return pos != null && pos.optInt("ret") != 0 ? pos.optInt("ret") : SUB_EMPTY_ANSWER;
    }

    /**
     * The ads of the placement in the answer {"ret":0,"data":{posId:{"ret":0,"list":[...]}}}, each
     * marked with the placement and the request (AdDataParser); empty when it has none.
     */
    static List<AdData> parseAds(JSONObject response, String posId, String requestId) {
        List<AdData> ads = new ArrayList<>();
        if (response == null || response.optInt("ret") != 0) {
            return ads;
        }
        JSONObject data = response.optJSONObject("data");
        JSONObject pos = data != null ? data.optJSONObject(posId) : null;
        if (pos == null || pos.optInt("ret") != 0) {
            return ads;
        }
        for (JSONObject json : AdDataParser.parseAdList(pos.optJSONArray("list"),
                new AdRequestModel2(posId, AdType.SPLASH, null), requestId)) {
            AdData ad = new AdData();
            ad.initFromJson(json);
            ads.add(ad);
        }
        return ads;
    }

    private void notifyFetched() {
        main.post(new Runnable() {
            @Override
            public void run() {
                TGSplashAD ad = splashAd;
                AdData data = adData;
                if (ad == null || data == null) {
                    return;
                }
                TGSplashAdListener host = ad.getHostListener();
                if (host instanceof TGSplashAdListenerV4) {
                    SplashOrder order = new SplashOrder(context, appId);
                    order.setAdJson(data.getData());
                    ((TGSplashAdListenerV4) host).onADFetchWithResult(order);
                }
                TGSplashAdListener l = ad.getListener();
                if (l != null) {
                    l.onADFetch();
                }
            }
        });
    }

    private void notifyNoAd(final AdError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                TGSplashAdListener l = listener();
                if (l != null) {
                    l.onNoAD(error);
                }
            }
        });
    }

    @Override
    public void showAd(TGSplashAD ad, ViewGroup container) {
        splashAd = ad;
        AdData data = adData;
        if (data == null || container == null || shown != null) {
            GDTLogger.e("TangramSplashAdView showAd: nothing fetched or already shown");
            return;
        }
        shown = new ImageSplashAdView(container.getContext(), data, ad.getListener());
        shown.show(container, ad.getFetchDelay() > 0 ? ad.getFetchDelay() : DEFAULT_SHOW_TIME_MS);
    }

    @Override
    public void fetchSelectResultImmediately(String posId) {
        // No selection is kept ahead here: a fetch for the splash ad given before starts at once.
        TGSplashAD ad = splashAd;
        if (ad != null && adData == null && this.posId.equals(posId)) {
            fetchAdOnly(ad);
        }
    }
}
