/*
 * Stands in for a splash order when no real order is chosen. isEmpty reports true and nearly every
 * other accessor returns null, false, zero or an empty value, so the only real content is an
 * exposure URL. The constructor builds that URL once from the select request, the ConfigManager
 * singleton and fixed constants, and getExposureUrl hands back the stored string. Because the URL
 * is assembled at construction, later changes to the configured base URL or pv type do not reach
 * an instance that already exists.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.model;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.ams.fusion.service.splash.SplashConstants;
import com.tencent.ams.fusion.service.splash.config.ConfigManager;
import com.tencent.ams.fusion.service.splash.data.InteractiveResourceInfo;
import com.tencent.ams.fusion.service.splash.data.JoinAdResourceInfo;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.utils.DateUtil;
import com.tencent.ams.fusion.utils.Utils;

import java.util.List;

public class EmptySplashOrder implements SplashOrder {

    /**
     * Query parameter names and fixed values used when assembling the exposure URL. EMPTY_ORDER_CL
     * is also the value getCl returns, so the reported oid and getCl always agree.
     */
    public static final String CALLFROM = "callfrom";
    public static final String CALLTYPE = "calltype";
    public static final String PARAM_EXP = "exp";
    public static final String PARAM_OID = "oid";
    public static final String PARAM_LOC = "loc";
    public static final String PARAM_LOID = "loid";
    public static final String PARAM_SEQ = "seq";
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_PV_TYPE = "pv_type";
    public static final String CHID = "chid";
    public static final String APPVERSION = "appversion";
    public static final String PF = "pf";
    public static final String PARAM_DTYPE = "dtype";
    public static final String PARAM_DTYPE_VALUE = "3";
    public static final String PARAM_SPLASH_FST = "splash_fst";
    public static final String PF_VALUE = "aphone";
    public static final String EMPTY_ORDER_CL = "55";
    public static final int LOID_SPLASH = 0;

    /**
     * Set once by the constructor and never reassigned, so getExposureUrl returns the same string
     * for the object's whole lifetime.
     */
    private String mExposureUrl;

    public EmptySplashOrder(SelectOrderRequest orderRequest) {
        assembleExposureUrl(orderRequest);
    }

    /**
     * Builds the query string first and prepends the base afterwards, because the separator
     * between them depends on how the base ends. A null request is tolerated: loc becomes "", chid
     * 0, calltype 0 and callfrom 5, while every other parameter comes from constants or config.
     */
    private void assembleExposureUrl(SelectOrderRequest orderRequest) {
        StringBuilder ret = new StringBuilder();
        ret.append(PARAM_OID).append("=").append(Utils.urlEncode(EMPTY_ORDER_CL));
        ret.append("&").append(PARAM_LOC).append("=").append(Utils.urlEncode(orderRequest != null ? orderRequest.getPlacementId() : ""));
        ret.append("&").append(PARAM_LOID).append("=").append(Utils.urlEncode(LOID_SPLASH));
        ret.append("&").append(PARAM_SEQ).append("=").append(Utils.urlEncode(0));
        ret.append("&").append(PARAM_INDEX).append("=").append(Utils.urlEncode(0));
        // channel carries the date string that DateUtil.getAfterTodayDate returns for an offset of
        // zero days, read at construction time.
        ret.append("&").append(PARAM_CHANNEL).append("=").append(Utils.urlEncode(DateUtil.getAfterTodayDate(0)));
        ret.append("&").append(PARAM_PV_TYPE).append("=").append(Utils.urlEncode(ConfigManager.getInstance().getExposurePvType()));
        ret.append("&").append(CHID).append("=").append(Utils.urlEncode(orderRequest != null ? orderRequest.getChid() : 0));
        ret.append("&").append(APPVERSION).append("=").append(Utils.urlEncode(SplashConstants.SDK_VERSION_CODE));
        ret.append("&").append(PF).append("=").append(Utils.urlEncode(PF_VALUE));
        ret.append("&").append(PARAM_DTYPE).append("=").append(Utils.urlEncode(PARAM_DTYPE_VALUE));
        ret.append("&").append(PARAM_SPLASH_FST).append("=").append(Utils.urlEncode(0));
        ret.append("&").append(PARAM_EXP).append("=").append(Utils.urlEncode(0));
        // calltype is 1 only for a non-null request that reports a hot launch; a null request or a
        // cold launch gives 0.
        ret.append("&").append(CALLTYPE).append("=").append(Utils.urlEncode(orderRequest != null && orderRequest.isHotLaunch() ? 1 : 0));
        ret.append("&").append(CALLFROM).append("=").append(Utils.urlEncode(orderRequest != null ? orderRequest.getCallFrom() : 5));
        // A null or empty configured base falls back to the built-in default, so the URL always
        // has a base.
        String exposureBaseUrl = ConfigManager.getInstance().getExposureUrl();
        String baseUrl = !TextUtils.isEmpty(exposureBaseUrl) ? exposureBaseUrl : "https://report.example/p?";
        // Only a base that does not already end in "&" or "?" gets a joining "&": a base "x?"
        // yields "x?oid=...", while a base "x" yields "x&oid=...". The "&" is inserted first so
        // that the base, inserted next at position 0, lands in front of it.
        if (!baseUrl.endsWith("&") && !baseUrl.endsWith("?")) {
            ret.insert(0, "&");
        }
        ret.insert(0, baseUrl);

        mExposureUrl = ret.toString();
    }

    /**
     * Always true, which is what lets callers tell this placeholder from a real order.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public String getTraceId() {
        return null;
    }

    @Override
    public String getTemplateContent() {
        return null;
    }

    @Override
    public String getServerData() {
        return null;
    }

    /**
     * Returns the same constant that was written as oid into the exposure URL.
     */
    @Override
    public String getCl() {
        return EMPTY_ORDER_CL;
    }

    @Override
    public String getCid() {
        return null;
    }

    @Override
    public String getUoid() {
        return null;
    }

    @Override
    public int getOrderType() {
        return 0;
    }

    @Override
    public int getPvLimit() {
        return 0;
    }

    @Override
    public boolean isInteractiveAd() {
        return false;
    }

    @Override
    public InteractiveResourceInfo getInteractiveResourceInfo() {
        return null;
    }

    @Override
    public boolean isAlphaVideo() {
        return false;
    }

    @Override
    public String getAdInfo() {
        return null;
    }

    @Override
    public int getBrandType() {
        return 0;
    }

    @Override
    public String getModuleId() {
        return null;
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public String getExposureUrl() {
        return mExposureUrl;
    }

    @Override
    public String getTemplateId() {
        return null;
    }

    @Override
    public boolean isPreviewOrder() {
        return false;
    }

    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public List<ResourceInfo> getFollowUIconUrls() {
        return null;
    }

    @Override
    public List<ResourceInfo> getImgUrls() {
        return null;
    }

    @Override
    public List<ResourceInfo> getImgUrlsForRealtime() {
        return null;
    }

    @Override
    public List<ResourceInfo> getFollowUVideoUrls() {
        return null;
    }

    @Override
    public List<ResourceInfo> getVideoUrls() {
        return null;
    }

    @Override
    public List<ResourceInfo> getVideoUrlsForRealtime() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    /**
     * Unlike the other string accessors this returns an empty string rather than null, so callers
     * that compare or hash the MD5 get a non-null value.
     */
    @Override
    public String getVideoMD5() {
        return "";
    }

    @Override
    public List<ResourceInfo> getEggZipUrls() {
        return null;
    }

    @Override
    public List<ResourceInfo> getEggVideoUrls() {
        return null;
    }

    @Override
    public List<ResourceInfo> getClickButtonImgUrls() {
        return null;
    }

    @Override
    public List<Pair<Integer, Integer>> getEffectTimes() {
        return null;
    }

    @Override
    public long getResDownloadTimeOut() {
        return 0;
    }

    @Override
    public boolean isRealtimeFirstPlayOrder() {
        return false;
    }

    @Override
    public int getResourceType() {
        return 0;
    }

    /**
     * Passes the given order through unchanged; the empty order has no URLs of its own to
     * substitute.
     */
    @Override
    public SplashOrder replaceUrlIfNeeded(SplashOrder order) {
        return order;
    }

    /**
     * Reports resources as not ready, consistent with every resource list accessor here returning
     * null.
     */
    @Override
    public boolean isResourceReady() {
        return false;
    }

    @Override
    public boolean isLowPriority() {
        return false;
    }

    @Override
    public int getPriceMode() {
        return 0;
    }

    @Override
    public boolean isDownloadNecessarySrcInRealtime() {
        return false;
    }

    @Override
    public boolean needDownloadAllSrcInRealtime() {
        return false;
    }

    @Override
    public long getRTDownloadTimeThreshold() {
        return 0;
    }

    @Override
    public JoinAdResourceInfo getJoinAdResourceInfoForPreload() {
        return null;
    }

    @Override
    public JoinAdResourceInfo getJoinAdResourceInfoForRealtime() {
        return null;
    }

    @Override
    public boolean isOfflineStop() {
        return false;
    }

    @Override
    public boolean isNotSelectInteractiveAd(Object orderRequest) {
        return false;
    }

    @Override
    public boolean isGlobalOptimalOrder() {
        return false;
    }
}
