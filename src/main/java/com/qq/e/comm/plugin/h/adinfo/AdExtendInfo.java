/*
 * Builds the JSON string that hands one native ad's data and display settings to a dynamic
 * rendering layer. A caller constructs it with the request holder and ad model, fills the public
 * fields, then calls toJsonString. That method nests buildBaseInfo (ids, experiment params, device
 * state, size) and buildNativeInfo (video and image playback settings) beside the ad's own JSON
 * under a single "extendInfo" key. The public fields are read only during that call, so values set
 * afterwards do not reach the output.
 */
package com.qq.e.comm.plugin.h.adinfo;

import android.util.Pair;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.ad.model.NativeAdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.hippy.AdRequestHolder;
import com.qq.e.comm.plugin.util.ExperimentUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.VideoAutoPlayUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdExtendInfo {
    /**
     * Chosen once in the constructor, and stays null when neither flag is set.
     */
    private String moduleId;

    private NativeAdModel adModel;

    private AdRequestHolder requestHolder;

    public int userControlEnable;

    public int progressViewEnable;

    /** 详情页静音控制逻辑 */
    public int detailPageVideoMuted;

    /** 元素宽度 */
    public int adWidth;

    /** 元素高度 */
    public int adHeight;

    public int safeAreaTop;

    /** 图片停片时间 */
    public int imgShowTime;

    public int videoShowTime;

    public String videoLocalPath;

    public int coverImageEnable;

    public int videoMuted;

    /**
     * Evaluated once, when the instance is constructed, so a later policy change is not seen by
     * this object.
     */
    public int autoPlayPolicy = VideoAutoPlayUtil.getAutoPlayPolicy();

    public AdExtendInfo(AdRequestHolder requestHolder, NativeAdModel adModel, boolean isExplicitLgt,
        boolean isPCADNative) {
        this.requestHolder = requestHolder;
        this.adModel = adModel;
        // The explicit flag wins: when both flags are true, the id is "explicit-ad-lgt".
        if (isExplicitLgt) {
            this.moduleId = "explicit-ad-lgt";
        } else if (isPCADNative) {
            this.moduleId = "pcad-native";
        }
    }

    private JSONObject buildBaseInfo() {
        // adModel must be non-null because it is dereferenced before any check. When its ad JSON
        // is empty, an empty object is returned.
        NativeAdModel adModel = this.adModel;
        JSONObject baseInfo = JsonUtil.newJsonObject();
        Pair<Integer, JSONArray> expIdAndType = getExperimentParams();
        Integer expType = null;
        JSONArray expId = null;
        // With no experiment params, both locals stay null, and those nulls are what get put under
        // the exp keys.
        if (expIdAndType != null) {
            expType = expIdAndType.first;
            expId = expIdAndType.second;
        }
        if (JsonUtil.isNotEmpty(adModel.getAdJson())) {
            JsonUtil.put(baseInfo, "exp_id", expId);
            JsonUtil.put(baseInfo, "adId", adModel.getAdId());
            JsonUtil.put(baseInfo, "adWidth", adWidth);
            JsonUtil.put(baseInfo, "traceId", adModel.getTraceId());
            JsonUtil.put(baseInfo, "adHeight", adHeight);
            JsonUtil.put(baseInfo, "sdkVersion", SDKStatus.getSDKBuildVersion());
            JsonUtil.put(baseInfo, "exp_type", expType);
            JsonUtil.put(baseInfo, "posId", adModel.getPosId());
            String orientation =
                GDTADManager.getInstance().getDeviceStatus().getScreenOrientation();
            // Only the exact string "l" gives 0. Any other value, null included, gives 1, because
            // "l".equals(null) is false.
            JsonUtil.put(baseInfo, "displayOrientation", !"l".equals(orientation) ? 1 : 0);
            JsonUtil.put(baseInfo, "safeAreaTop", safeAreaTop);
            JsonUtil.put(baseInfo, "netWork",
                GDTADManager.getInstance().getDeviceStatus().getNetworkType()
                    .getConnValue());
            // Always 0 here, unlike safeAreaTop, which comes from the field.
            JsonUtil.put(baseInfo, "safeBottom", 0);
        }
        return baseInfo;
    }

    private JSONObject buildNativeInfo() {
        NativeAdModel adModel = this.adModel;
        JSONObject nativeInfo = JsonUtil.newJsonObject();
        if (JsonUtil.isNotEmpty(adModel.getAdJson())) {
            // 1 when the "outerMediaCyclePlay" switch is on for this ad's position id, otherwise
            // 0.
            JsonUtil.put(nativeInfo, "autoResumeEnable",
                SwitchConfig.isSwitchOn(adModel.getPosId(), "outerMediaCyclePlay", 0, 1)
                    ? 1 : 0);
            JsonUtil.put(nativeInfo, "autoPlayPolicy", autoPlayPolicy);
            JsonUtil.put(nativeInfo, "videoMuted", videoMuted);
            JsonUtil.put(nativeInfo, "detailPageVideoMuted", detailPageVideoMuted);
            JsonUtil.put(nativeInfo, "userControlEnable", userControlEnable);
            JsonUtil.put(nativeInfo, "progressViewEnable", progressViewEnable);
            JsonUtil.put(nativeInfo, "coverImageEnable", coverImageEnable);
            JsonUtil.put(nativeInfo, "videoLocalPath", videoLocalPath);
            JsonUtil.put(nativeInfo, "videoShowTime", videoShowTime);
            JsonUtil.put(nativeInfo, "imgShowTime", imgShowTime);
        }
        return nativeInfo;
    }

    /**
     * 从请求参数中获取实验参数
     * 
     * @return first为实验类型，second为实验ID的数组
     */
    public Pair<Integer, JSONArray> getExperimentParams() {
        Pair<Integer, JSONArray> ret = null;
        // Returns null when either is missing, and buildBaseInfo treats that as no experiment.
        if (requestHolder == null || adModel == null) {
            return ret;
        }
        LoadAdParams loadAdParams = requestHolder.getLoadAdParams();
        // Defaults passed on when the request carries no LoadAdParams: type -1 and no ids.
        // ExperimentUtil builds the pair from the position id and these values.
        int expType = -1;
        String[] expId = null;
        if (loadAdParams != null) {
            expType = loadAdParams.getExperimentType();
            expId = loadAdParams.getExperimentId();
        }
        ret = ExperimentUtil.getExperimentParams(adModel.getPosId(), expType, expId);
        return ret;
    }

    public String getModuleId() {
        // Maps a null id to "" for callers, while toJsonString writes the raw field.
        return this.moduleId != null ? this.moduleId : "";
    }

    public String toJsonString() {
        JSONObject topLevel = JsonUtil.newJsonObject();
        JSONObject object = JsonUtil.newJsonObject();
        NativeAdModel adModel = this.adModel;
        // When the ad JSON is empty, the result is the serialization of an empty top-level object
        // with no extendInfo key.
        if (JsonUtil.isNotEmpty(adModel.getAdJson())) {
            JSONObject baseInfo = buildBaseInfo();
            JSONObject nativeInfo = buildNativeInfo();
            JsonUtil.put(object, "baseInfo", baseInfo);
            JsonUtil.put(object, "nativeInfo", nativeInfo);
            JsonUtil.put(object, "adInfo", adModel.getAdJson());
            JsonUtil.put(object, "module_id", moduleId);
            JsonUtil.put(topLevel, "extendInfo", object);
        }
        return JsonUtil.toJsonString(topLevel);
    }
}
