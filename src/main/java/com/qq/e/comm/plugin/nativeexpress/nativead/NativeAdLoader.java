/*
 * Requests native ads for one position: loadAd clamps the count, builds a request model with the
 * position id and any categories, and passes it to AdLoader. A success response has its top-level
 * ret checked, then parseResponse reads data[posId].list and turns each parsed entry into a
 * NativeAdData that keeps a reference to this loader. Results and errors reach the listener on the
 * main thread, as event code 2 with the ad list or code 1 with an error code. The request id is
 * generated once in the constructor, so every load from this instance and every exposure report
 * from its ads share it.
 */
package com.qq.e.comm.plugin.nativeexpress.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.NADI;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.dynamic2.AdDataParser;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel2;
import com.qq.e.comm.plugin.base.ad.request.AdLoader;
import com.qq.e.comm.plugin.base.ad.request.error.AdLoadException;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads native ads and delivers the resulting list of {@link NativeADDataRef}
 * to the {@link ADListener} on the main thread.
 */
public class NativeAdLoader implements NADI {

    private final String    posId;
    private final String    appId;

    private final ADListener   listener;
    /**
     * Stays null until setCategories receives a non-empty list; buildRequestModel passes it on as
     * is.
     */
    private List<String>       categories;
    private final String    requestId;
    private final Context   context;


    public NativeAdLoader(Context context, String appId, String posId, ADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        // The request id combines the app id, the position id and the device id, and is fixed for
        // the life of the loader.
        requestId = com.qq.e.comm.plugin.util.RequestIdGenerator.generate(appId, posId,
                PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
    }


    private int ensureAtLeastOne(int count) {
        return count < 1 ? 1 : count;
    }

    /**
     * Posts to the main looper so the listener gets error events on the main thread, whatever
     * thread the response arrived on.
     */
    private void notifyError(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADEvent(new ADEvent(1, new Object[]{errorCode}));
            }
        });
    }

    private void notifyErrorToListener(final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADEvent(new ADEvent(1, new Object[]{errorCode}));
            }
        });
    }

    @Override
    public void loadAd(int adCount) {
        // Clamps the count into [1, 10] with a warning, so 0 becomes 1 and 15 becomes 10.
        if (adCount < 1) {
            GDTLogger.w("原生广告请求数量范围为[1, 10]，已将本次广告请求的广告数量设为1");
            adCount = 1;
        }
        if (adCount > 10) {
            GDTLogger.w("原生广告请求数量范围为[1, 10]，已将本次广告请求的广告数量设为10");
            adCount = 10;
        }
        AdRequestInfo requestInfo = new AdRequestInfo(requestId, AdType.GDTNATIVEAD, posId);
        AdLoader.load(buildRequestModel(adCount), requestInfo, new AdLoader.AdLoadListener() {
            @Override
            public void onSuccess(JSONObject adJSONData) {
                // A nonzero top-level ret is forwarded as the error code, and the body is not
                // parsed.
                if (adJSONData.optInt("ret") != 0) {
                    NativeAdLoader.this.notifyErrorToListener(adJSONData.optInt("ret"));
                } else {
                    NativeAdLoader.this.parseResponse(adJSONData);
                }
            }

            @Override
            public void onFailure(AdLoadException e) {
                GDTLogger.w("LoadGDTNativeADFail", e);
                NativeAdLoader.this.notifyErrorToListener(e.getErrorCode());
            }
        });
    }

    @Override
    public void setCategories(List<String> categories) {
        // A null or empty list leaves any earlier categories unchanged; otherwise they are
        // replaced by a copy without empty strings, so a list of only empty strings sets an empty
        // list.
        if (categories == null || categories.size() <= 0) {
            // nothing to set
        } else {
            this.categories = new ArrayList<String>();
            for (String category : categories)
                if (!TextUtils.isEmpty(category))
                    this.categories.add(category);
        }
    }

    private boolean isSpecialPattern(JSONObject dataObj) {
        JSONObject cfgObj = dataObj.optJSONObject("cfg");
        int cltPlayMode = -1;
        // A missing cfg or playcfg object leaves the mode at -1; a present playcfg without the key
        // gives 0 through optInt; in both cases the result is false.
        JSONObject playCfgObj = (null == cfgObj) ? null : cfgObj.optJSONObject("playcfg");
        if (null != playCfgObj) {
            cltPlayMode = playCfgObj.optInt("11064");
        }

        if (cltPlayMode == 31) {
            return true;
        }
        return false;
    }

    public ADListener getAdListener() {
        return listener;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * 获取本次请求的广告ID
     *
     * @return 本次请求的广告ID
     */
    public String getRequestId() {
        return requestId;
    }

    private AdRequestModel buildRequestModel(final int adCount) {
        AdRequestModel adRequestModel = new AdRequestModel();
        adRequestModel.setPosId(posId);
        adRequestModel.setRequestMode(1);
        // The count is clamped again here to at least 1.
        adRequestModel.setAdCount(ensureAtLeastOne(adCount));
        adRequestModel.setExpType(2);
        adRequestModel.setAdType(AdType.GDTNATIVEAD.getValue());
        adRequestModel.setCategories(categories);
        return adRequestModel;

    }




    private void parseResponse(final JSONObject object) {
        // Every structural problem below (no data, no entry for this position, no list, or no ads)
        // is reported as 501; a nonzero per-position ret is reported with its own value.
        if (null == object || JSONObject.NULL.equals(object)) {
            notifyError(501);
            return;
        }
        GDTLogger.d("LoadGDTNativeADResponse:" + object.toString());
        JSONObject jData = object.optJSONObject("data");
        if (null == jData) {
            notifyError(501);
            return;
        }
        JSONObject jPosId = jData.optJSONObject(posId);
        if (null == jPosId) {
            notifyError(501);
            return;
        }
        int ret = jPosId.optInt("ret");
        if (ret != 0) {
            notifyError(jPosId.optInt("ret"));
            return;
        }
        JSONArray array = jPosId.optJSONArray("list");

        if (null == array) {
            notifyError(501);
            return;
        }

        // Expected shape: {"data": {posId: {"ret": 0, "list": [...], "cfg": {"playcfg": {...}}}}};
        // the pattern check is made once for the whole position.
        boolean isSpecialPattern = isSpecialPattern(jPosId);
        List<NativeADDataRef> dataList = new ArrayList<NativeADDataRef>();
        for (JSONObject jsonObject :
                AdDataParser.parseAdList(array, new AdRequestModel2(posId, AdType.GDTNATIVEAD, null), requestId)) {
            // The constructor's flag is true only for entries that are app ads while the position
            // uses the special play mode.
            boolean append = PackageInfoUtil.isAppAd(jsonObject) && isSpecialPattern;
            dataList.add(new NativeAdData(this, jsonObject, append));
        }
        // An empty parsed list counts as a failure, so the listener gets either at least one ad or
        // an error.
        if (dataList.size() > 0) {
            notifyAdsLoaded(dataList);
        } else {
            notifyError(501);
        }
    }

    private void notifyAdsLoaded(final List<NativeADDataRef> ads) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The list is handed over as built, inside the event's single-element argument
                // array.
                listener.onADEvent(new ADEvent(2, new Object[]{ads}));
            }
        });
    }


}
