/*
 * Wraps one native ad: the constructor parses the ad JSON into an AdModel and then copies its
 * display, price and download fields into its own fields. For app ads it registers itself with the
 * download manager, so onAPKStatusUpdate can refresh the status and progress and post an event to
 * the loader's listener on the main thread. onExposured reports the impression once and sets the
 * exposured flag. onClicked goes on only while checkExposure passes, and that check can fail
 * before exposure when the placement's force_exp setting is 1. The ad shares its loader for the
 * listener, position id and request id.
 */
package com.qq.e.comm.plugin.nativeexpress.nativead;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AppInfo;
import com.qq.e.comm.plugin.base.ad.request.ExposureReporter;
import com.qq.e.comm.plugin.base.ad.request.RequestUtils;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.plugin.util.PingUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.qq.e.tg.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdData implements ApkStatusListener, NativeADDataRef {
    private final AdModel               adData;
    private       String                title;
    private       String                desc;
    private       String                imgUrl;
    private       String                iconUrl;
    private       int                   patternType;
    private       String                exposureUrl;
    /**
     * Download-related fields keep these -1 defaults for non-app ads; for app ads parseJson fills
     * them from the app info, and onAPKStatusUpdate later overwrites appStatus and progress.
     */
    private       String                downloadId             = "-1";
    private       int                   appStatus              = -1;
    private       int                   progress               = -1;
    private       int                   appScore               = -1;
    private       long                  downloadCount          = -1L;
    private       double                appPrice               = 0;
    /**
     * Filled only from the img_list array in parseJson and stays empty when that key is absent,
     * which changes the result of getAdPatternType.
     */
    private       List<String>          imgList                = new ArrayList<String>();
    private       String                callbackUrl;
    private       String                negativeFeedbackUrl;
    /**
     * Set by onExposured and read by checkExposure, which may run on another thread, so volatile
     * makes the write visible there.
     */
    private       volatile boolean      exposured              = false;
    private       boolean               appFlag                = false;
    /**
     * This is the only field equalsAdData compares; parseJson replaces the empty default with the
     * model's getCl value, which may be null.
     */
    private       String                clickId                = "";
    private       int                   ecpm                   = -1;
    private       String                ecpmLevel;
    private       int                   picWidth;
    private       int                   picHeight;

    /**
     * The AdModel must parse the JSON before parseJson runs, because parseJson copies most fields
     * from that model and calls isAPP, which asks the model whether this is an app ad.
     */
    public NativeAdData(final NativeAdLoader loader, final JSONObject adJSONData, boolean isAPP) {
        this.loader = loader;
        this.adData = new AdModel();
        this.adData.parseJson(adJSONData);
        this.appFlag = isAPP;
        parseJson(adJSONData);
    }

    private final NativeAdLoader loader;

    /**
     * These static accessors expose the loader, callback URL and model of a given ad; the exposure
     * callback in onExposured reads the callback URL through one of them.
     */
    public static NativeAdLoader getLoader(NativeAdData adData) {
        return adData.loader;
    }

    public static String getCallbackUrl(NativeAdData adData) {
        return adData.callbackUrl;
    }

    public static AdModel getAdModel(NativeAdData adData) {
        return adData.adData;
    }

    @Override
    public boolean equalsAdData(NativeADDataRef adData) {
        // Identity short-circuits; otherwise two ads are equal only when both are NativeAdData
        // with equal clickId values, and two null clickIds also count as equal.
        if (this == adData) {
            return true;
        } else {
            if (adData == null) {
                return false;
            }
            if (!(adData instanceof NativeAdData)) {
                return false;
            }
            NativeAdData other = (NativeAdData) adData;
            if (clickId == null) {
                if (other.clickId != null) {
                    return false;
                }
            } else if (!clickId.equals(other.clickId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public double getAPPPrice() {
        return appPrice;
    }

    @Override
    public int getAPPScore() {
        return appScore;
    }

    @Override
    public int getAPPStatus() {
        return appStatus;
    }

    /**
     * 根据 pattern_type 与图片数量返回广告样式
     */
    @Override
    public int getAdPatternType() {
        // Example: pattern_type 27 with three images gives 3, and 27 with two images falls through
        // to 1; 31 gives 4 regardless of images; any other value gives 1.
        if (patternType == 27 && imgList.size() == 3) {
            return 3;
        }
        if (patternType == 31)
            return 4;
        return 1;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public long getDownloadCount() {
        return downloadCount;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public String getECPMLevel() {
        return ecpmLevel;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public List<String> getImgList() {
        return imgList;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int getPictureHeight() {
        return picHeight;
    }

    @Override
    public int getPictureWidth() {
        return picWidth;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAPP() {
        return adData.isAppAd();
    }

    @Override
    public void negativeFeedback() {
        // Pings the URL that parseJson prepared with the action type filled in; this does nothing
        // if the JSON had no negative_feedback_url.
        if (!TextUtils.isEmpty(negativeFeedbackUrl)) {
            PingUtil.ping(negativeFeedbackUrl);
        }
    }

    @Override
    public void onAPKStatusUpdate(String pkgName, int status, int process, long downloadSize) {
        // The fields update on the calling thread, but the listener event (code 3, carrying this
        // ad) is posted to the main looper.
        appStatus = status;
        progress = process;
        if (loader != null && loader.getAdListener() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The listener is looked up again when the posted task runs rather than
                    // captured at post time.
                    if (loader.getAdListener() != null) {
                        loader.getAdListener().onADEvent(new ADEvent(3,
                                new Object[]{NativeAdData.this}));
                    }
                }
            });
        }

    }

    @Override
    public void onClicked(View clickView) {
        GDTLogger.d(String.format(Locale.CHINA, "NativeADClicked,\tview=%s,adTxt=%s", clickView == null ? "NULL"
                : clickView.toString(), title));
        // A null view is rejected with an error log and no click is performed.
        if (null == clickView) {
            GDTLogger.e("在调用onClicked方法时不可以传入空View");
            return;
        }
        // When the exposure check fails, the click is dropped after logging; checkExposure itself
        // may have posted an error event.
        if (!checkExposure()) {
            GDTLogger.e("请先调用onExposured接口曝光过该条广告后，再调用onClicked接口");
            return;
        }
        RequestUtils.performClick(clickView, adData, null, null, 0, -1);
    }

    @Override
    public void onExposured(View clickView) {
        // Only the first call reports; later calls do nothing because the flag stays true.
        if (!exposured) {
            AdRequestInfo adRequestInfo = new AdRequestInfo(loader.getRequestId(), AdType.GDTNATIVEAD,
                    loader.getPosId());
            // The callback URL is pinged only after the exposure report succeeds and only if it is
            // non-empty; a failed report only logs.
            ExposureReporter.report(exposureUrl, adRequestInfo, new ExposureReporter.Callback() {

                @Override
                public void onSuccess() {
                    if (!StringUtil.isEmpty(getCallbackUrl(NativeAdData.this))) {
                        PingUtil.ping(getCallbackUrl(NativeAdData.this));
                    }
                }

                @Override
                public void onFailure(int errcode) {
                    GDTLogger.e("GDTNativeAD exposured err");
                }
            });
            // The model's exposure hooks run right away, without waiting for the asynchronous
            // report result.
            adData.onExposure();
            adData.afterExposure();
            exposured = true;
        }
    }

    private boolean checkExposure() {
        // Without a loader there is no placement id to read settings for, so the click is refused.
        if (loader == null) {
            GDTLogger.e("checkExposure delegate is null");
            return false;
        }
        // Reads the placement's integer setting force_exp, with 0 as the default when it is not
        // set.
        int forceExposure = GDTADManager.getInstance().getSM()
                .getIntegerForPlacement("force_exp", loader.getPosId(), 0);
        // The check fails only when force_exp is 1 and the ad has not been exposed; it then posts
        // event code 4 with this ad and 607. With any other setting, clicks pass even before
        // exposure.
        if (forceExposure == 1 && !exposured) {
            if (loader.getAdListener() != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loader.getAdListener() != null) {
                            loader.getAdListener().onADEvent(
                                    new ADEvent(4, new Object[]{NativeAdData.this, 607})
                            );
                        }
                    }

                });
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 解析json数据。 填充本地对应字段
     */
    private void parseJson(JSONObject adJSONData) {
        // Most values come from the already parsed AdModel; pattern_type, ecpm_level, img_list,
        // negative_feedback_url and the picture size are read straight from the raw JSON.
        clickId = adData.getCl();
        title = adData.getAdTitle();
        desc = adData.getDesc();
        imgUrl = adData.getImageUrl();
        iconUrl = adData.getIconUrl();
        exposureUrl = adData.getExposureUrl();
        callbackUrl = adData.getCallbackUrl();
        // optInt yields 0 when the key is missing, which getAdPatternType maps to 1.
        patternType = adJSONData.optInt("pattern_type");

        ecpm = adData.getECPM();
        ecpmLevel = adJSONData.optString("ecpm_level");
        JSONArray imgArray = adJSONData.optJSONArray("img_list");
        if (imgArray != null) {
            for (int i = 0; i < imgArray.length(); i++) {
                imgList.add(imgArray.optString(i));
            }
        }
        String feedbackUrl = adJSONData.optString("negative_feedback_url");
        if (!TextUtils.isEmpty(feedbackUrl)) {
            // Fills the __ACT_TYPE__ placeholder with 2001 so that negativeFeedback can ping the
            // URL as is.
            negativeFeedbackUrl = feedbackUrl.replace("__ACT_TYPE__", "2001");
        }
        // Registration uses the downloadId parsed from the app info, so status callbacks for that
        // id reach onAPKStatusUpdate.
        if (isAPP()) {
            AppInfo appInfo = PackageInfoUtil.parseAppInfo(adJSONData);
            this.appScore = appInfo.getScore();
            this.appPrice = appInfo.getPrice();
            this.downloadId = appInfo.getDownloadId();
            this.appStatus = appInfo.getStatus();
            this.downloadCount = appInfo.getDownloadCount();
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                    .addStatusListener(downloadId, this);
        }
        // Missing picture sizes read as 0 through optInt.
        picWidth = adJSONData.optInt("pic_width");
        picHeight = adJSONData.optInt("pic_height");
    }



}
