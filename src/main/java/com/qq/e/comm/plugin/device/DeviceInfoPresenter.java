package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.plugin.privacy.PrivacyManager;
import com.qq.e.comm.plugin.router.BasePresenter;
import com.qq.e.comm.plugin.router.ModuleApi;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.tg.tangram.TangramAdManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The device info module behind PublicApi.DeviceInfoApi. Identifiers (IMEI, Android id, device id,
 * OAID/TAID, operator) come only through the privacy chain (PrivacyManager: values the host gave,
 * then gathered ones; "" when none). Build facts (brand, model ...) are read from the system unless
 * the chain supplies or forbids them. The device info JSON of ad requests is the ad action
 * trigger's (TangramAdActionTrigger.getDeviceInfo).
 */
public class DeviceInfoPresenter extends BasePresenter implements PublicApi.DeviceInfoApi {

    // ids of the privacy chain (see DeviceInfoHandler)
    static final int ID_OAID = 1;
    static final int ID_TAID = 2;
    static final int ID_IMEI = 101;
    static final int ID_DEVICE_ID = 110;
    static final int ID_ANDROID_ID = 115;
    static final int ID_BUILD_MODEL = 117;
    static final int ID_OPERATOR = 305;

    @Override
    public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
        return Collections.<Class<? extends ModuleApi>, ModuleApi>singletonMap(PublicApi.DeviceInfoApi.class, this);
    }

    private static String value(int eId) {
        return PrivacyManager.getInstance().getStringValue(eId, false);
    }

    /** The chain's value, else the system's when the chain allows the item. */
    private static String valueOrSystem(int eId, String system) {
        String v = value(eId);
        if (!TextUtils.isEmpty(v)) {
            return v;
        }
        return PrivacyManager.getInstance().checkAllowed(eId, false) ? system : "";
    }

    @Override
    public JSONObject get(int posType, DeviceParams params) throws JSONException {
        JSONObject o = TangramAdManager.getInstance().getAdActionTrigger().getDeviceInfo(posType);
        if (params != null) {
            for (String key : params.getValues().keySet()) {
                o.put(key, params.getValues().get(key));
            }
        }
        return o;
    }

    @Override
    public Future<JSONObject> getFuture(final int posType, final DeviceParams params) {
        // The info is at hand, so the future is done when it is handed out.
        FutureTask<JSONObject> f = new FutureTask<>(() -> get(posType, params));
        f.run();
        return f;
    }

    @Override
    public JSONObject getOnlyCache(int posType, DeviceParams params) throws JSONException {
        return get(posType, params);
    }

    @Override
    public String getAndroidId() {
        return value(ID_ANDROID_ID);
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getBuildModel() {
        return valueOrSystem(ID_BUILD_MODEL, Build.MODEL);
    }

    @Override
    public String getDevice() {
        return Build.DEVICE;
    }

    /** The operator as its MCC+MNC number (46000 ...), 0 when unknown. */
    @Override
    public int getCarrier() {
        String op = value(ID_OPERATOR);
        try {
            return TextUtils.isEmpty(op) ? 0 : Integer.parseInt(op.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getDeviceId() {
        return value(ID_DEVICE_ID);
    }

    /** md5 of the device id, "" without one. */
    @Override
    public String getHashDeviceId() {
        String id = getDeviceId();
        return TextUtils.isEmpty(id) ? "" : Md5Util.encode(id);
    }

    @Override
    public Pair<Integer, Integer> getHeightAndWidth() {
        Context context = GDTADManager.getInstance().getAppContext();
        if (context == null) {
            return new Pair<>(0, 0);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<>(dm.heightPixels, dm.widthPixels);
    }

    @Override
    public String getImei() {
        return value(ID_IMEI);
    }

    @Override
    public int getNetWorkType() {
        DeviceStatus ds = GDTADManager.getInstance().isInitialized() ? GDTADManager.getInstance().getDeviceStatus() : null;
        return ds == null ? 0 : ds.getNetworkType().getValue();
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** No QIMEI service is part of the SDK here: empty. */
    @Override
    public String getQImei36() {
        return "";
    }

    @Override
    public Pair<String, String> getTaidAndOaidTicket() {
        return new Pair<>(value(ID_TAID), value(ID_OAID));
    }
}
