package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.global.model.TADAppStatus;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the ad SDK. initWith(context, appId) sets up the app status, settings, device status
 * and the plugin manager once; later calls with any app id keep the first set-up.
 */
public class GDTADManager {
    /** Thread on which ad wrappers resolve their plugin factory (see AbstractAD.initAD). */
    public static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile boolean initialized;
    private Context appContext;
    private APPStatus appStatus;
    private DeviceStatus deviceStatus;
    private SM sm;
    private PM pm;
    private String adActivityClazz;
    private String portraitADActivityClazz;
    private String landscapeADActivityClazz;
    private String rewardvideoPortraitADActivityClazz;
    private String rewardvideoLandscapeADActivityClazz;
    private String transPortraitADActivityClassName;
    private String downLoadClazz;
    private volatile TADAppStatus appForegroundStatus = TADAppStatus.of(TADAppStatus.FOREGROUND);

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @return false when the context is null or the app id empty; true once set up
     */
    public synchronized boolean initWith(Context context, String appId) {
        if (initialized) {
            return true;
        }
        if (context == null || TextUtils.isEmpty(appId)) {
            GDTLogger.e("GDTADManager init failed: context or appId missing");
            return false;
        }
        try {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            appStatus = new APPStatus(appId, appContext);
            deviceStatus = new DeviceStatus(appContext);
            sm = new SM(appContext);
            pm = new PM(appContext);
            initialized = true;
            // starts the dynamic SDK (dsdk, Mosaic, Hippy) the dynamic ads draw with
            com.qq.e.comm.plugin.factory.DsdkInitManager.getInstance().tryInit();
            return true;
        } catch (Throwable t) {
            GDTLogger.e("GDTADManager init failed", t);
            return false;
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public SM getSM() {
        return sm;
    }

    public PM getPM() {
        return pm;
    }

    /** Host-chosen activity class names; null means the SDK's default name is used. */
    public void setADActivityClazz(String adActivityClazz) {
        this.adActivityClazz = adActivityClazz;
    }

    public String getADActivityClazz() {
        return adActivityClazz;
    }

    public void setPortraitADActivityClazz(String name) {
        this.portraitADActivityClazz = name;
    }

    public String getPortraitADActivityClazz() {
        return portraitADActivityClazz;
    }

    public void setLandscapeADActivityClazz(String name) {
        this.landscapeADActivityClazz = name;
    }

    public String getLandscapeADActivityClazz() {
        return landscapeADActivityClazz;
    }

    public void setRewardvideoPortraitADActivityClazz(String name) {
        this.rewardvideoPortraitADActivityClazz = name;
    }

    public String getRewardvideoPortraitADActivityClazz() {
        return rewardvideoPortraitADActivityClazz;
    }

    public void setRewardvideoLandscapeADActivityClazz(String name) {
        this.rewardvideoLandscapeADActivityClazz = name;
    }

    public String getRewardvideoLandscapeADActivityClazz() {
        return rewardvideoLandscapeADActivityClazz;
    }

    public void setTransPortraitADActivityClassName(String name) {
        this.transPortraitADActivityClassName = name;
    }

    public String getTransPortraitADActivityClassName() {
        return transPortraitADActivityClassName;
    }

    public void setDownLoadClazz(String name) {
        this.downLoadClazz = name;
    }

    public String getDownLoadClazz() {
        return downLoadClazz;
    }

    /** The host tells the SDK when its app goes to the foreground or the background. */
    public void notifyAppForegroundStatusChange(TADAppStatus status) {
        if (status != null) {
            appForegroundStatus = status;
        }
    }

    public TADAppStatus getAppForegroundStatus() {
        return appForegroundStatus;
    }

    /**
     * The experiments a placement is in, as {"exp_id": [...]} from the cloud setting "exp_id" (the
     * placement's value first); null before the SDK starts. type and extra do not change it.
     */
    public JSONObject generateExpInfo(String posId, int type, Object extra) {
        if (!initialized) {
            return null;
        }
        Object ids = sm.getForPlacement("exp_id", posId);
        JSONObject info = new JSONObject();
        try {
            info.put("exp_id", ids instanceof JSONArray ? ids : new JSONArray());
        } catch (JSONException e) {
            GDTLogger.e("generateExpInfo", e);
        }
        return info;
    }
}
