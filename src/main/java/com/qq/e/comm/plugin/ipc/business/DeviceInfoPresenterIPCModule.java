/*
 * Answers cross-process requests for device details. onCall turns an action string into a handler
 * index, and the matching private handler reads one value from the DeviceInfoApi module returned
 * by PublicApiHelper. The handler puts that value into a new Bundle under a fixed key and returns
 * it in an IPCResult whose code is 0. Handlers share no state. Only the three position-based
 * actions read the request bundle, expecting keyPosType and keyDeviceParams in it. In the
 * JSON-based handlers, exceptions are printed and show up as a null or missing value, never as a
 * nonzero code.
 */
package com.qq.e.comm.plugin.ipc.business;

import android.os.Bundle;
import android.util.Pair;

import com.qq.e.comm.plugin.device.DeviceParams;
import com.qq.e.comm.plugin.ipc.IPCModule;
import com.qq.e.comm.plugin.ipc.IPCResult;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers are private, so every request reaches them through onCall; the name is handed to
 * IPCModule unchanged.
 */
public class DeviceInfoPresenterIPCModule extends IPCModule {
    public DeviceInfoPresenterIPCModule(String name) {
        super(name);
    }

    /**
     * Like the other simple getters below, this ignores its bundle argument; the caller reads the
     * value back under keyGetAndroidId.
     */
    private IPCResult getAndroidId(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        data.putString("keyGetAndroidId", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getAndroidId());
        result.data = data;
        return result;
    }

    private IPCResult getBuildModel(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        data.putString("keyGetBuildModel", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
        result.data = data;
        return result;
    }

    private IPCResult getCarrier(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        // The carrier travels as an int, so the receiver must use getInt with keyGetCarrier rather
        // than getString.
        data.putInt("keyGetCarrier", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getCarrier());
        result.data = data;
        return result;
    }

    private IPCResult getDeviceId(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        data.putString("keyGetDeviceId", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
        result.data = data;
        return result;
    }

    private IPCResult getDeviceInfoByIPC(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        // Bundle.getInt yields 0 when keyPosType is absent, and getParcelable yields null when
        // keyDeviceParams is absent, so a sparse request still reaches the API call.
        int posType = bundle.getInt("keyPosType");
        DeviceParams deviceParams = bundle.getParcelable("keyDeviceParams");
        JSONObject deviceInfo;
        String deviceInfoJson = null;
        try {
            // If this throws JSONException or JsonUtil.isValid rejects the result, deviceInfoJson
            // stays null.
            deviceInfo = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).get(posType, deviceParams);
            if (JsonUtil.isValid(deviceInfo)) {
                deviceInfoJson = deviceInfo.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key is written even when its value is null, so the receiver sees keyGetDeviceInfo
        // present but empty; getOnlyCache instead leaves its key out.
        data.putString("keyGetDeviceInfo", deviceInfoJson);
        result.data = data;
        return result;
    }

    private IPCResult getDeviceInfoFutureByIPC(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        int posType = bundle.getInt("keyPosType");
        DeviceParams deviceParams = bundle.getParcelable("keyDeviceParams");
        try {
            // The value from getFuture is discarded, so the call only matters for its side
            // effects. Any Throwable is caught here, not just JSONException as in the other JSON
            // handlers.
            PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getFuture(posType, deviceParams);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // keyGetFuture is always null; the reply only tells the caller that the call has run.
        data.putString("keyGetFuture", null);
        result.data = data;
        return result;
    }

    private IPCResult getHashDeviceId(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        data.putString("keyGetHashDeviceId", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getHashDeviceId());
        result.data = data;
        return result;
    }

    private IPCResult getHeightAndWidth(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        // The raw Pair is unboxed by casting to Integer, and first maps to keyGetHeight. For
        // example, a pair (1920, 1080) gives keyGetHeight 1920 and keyGetWidth 1080. When the pair
        // is null, neither key is set and a receiver's getInt falls back to 0.
        Pair heightAndWidth = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getHeightAndWidth();
        if (heightAndWidth != null) {
            data.putInt("keyGetHeight", (int) ((Integer) heightAndWidth.first));
            data.putInt("keyGetWidth", (int) ((Integer) heightAndWidth.second));
        }
        result.data = data;
        return result;
    }

    private IPCResult getImei(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        data.putString("keyGetImei", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getImei());
        result.data = data;
        return result;
    }

    private IPCResult getNetworkType(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        // The API method is spelled getNetWorkType, and the matching action string is
        // actionNetworkType, without "Get".
        data.putInt("keyGetNetworkType", PublicApiHelper
                .getModuleApi(PublicApi.DeviceInfoApi.class).getNetWorkType());
        result.data = data;
        return result;
    }

    private IPCResult getOnlyCache(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        int posType = bundle.getInt("keyPosType");
        DeviceParams deviceParams = bundle.getParcelable("keyDeviceParams");
        JSONObject onlyCache;
        try {
            onlyCache = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOnlyCache(posType, deviceParams);
        } catch (JSONException e) {
            e.printStackTrace();
            // After a failed lookup, onlyCache is null and the validity check below decides the
            // outcome. Whenever the cache is missing or invalid, keyGetOnlyCache is omitted from
            // the reply.
            onlyCache = null;
        }
        if (JsonUtil.isValid(onlyCache)) {
            data.putString("keyGetOnlyCache", onlyCache.toString());
        }
        result.data = data;
        return result;
    }

    private IPCResult getTaidAndOaidTicket(Bundle bundle) {
        IPCResult result = new IPCResult();
        result.code = 0;
        Bundle data = new Bundle();
        // When the pair is null, the reply bundle is empty and neither keyGetTaid nor
        // keyGetOaidTicket is present.
        Pair taidAndOaidTicket = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
        if (taidAndOaidTicket != null) {
            data.putString("keyGetTaid", (String) taidAndOaidTicket.first);
            data.putString("keyGetOaidTicket", (String) taidAndOaidTicket.second);
        }
        result.data = data;
        return result;
    }

    @Override // com.qq.e.comm.plugin.ipc.IPCModule
    public IPCResult onCall(String action, Bundle bundle) {
        action.hashCode();
        // Maps the action name to a handler index; unknown actions yield null
        char actionIndex = 65535;
        // Matching is exact and case-sensitive, so any other spelling falls through with
        // actionIndex unchanged.
        switch (action) {
            case "actionGetDeviceInfo":
                actionIndex = 0;
                break;
            case "actionGetCarrier":
                actionIndex = 1;
                break;
            case "actionGetDeviceId":
                actionIndex = 2;
                break;
            case "actionGetAndroidId":
                actionIndex = 3;
                break;
            case "actionGetOnlyCache":
                actionIndex = 4;
                break;
            case "actionGetTaidAndOaidTicket":
                actionIndex = 5;
                break;
            case "actionGetBuildModel":
                actionIndex = 6;
                break;
            case "actionGetFuture":
                actionIndex = 7;
                break;
            case "actionGetHeightAndWidth":
                actionIndex = '\b';
                break;
            case "actionNetworkType":
                actionIndex = '\t';
                break;
            case "actionGetHashDeviceId":
                actionIndex = '\n';
                break;
            case "actionGetImei":
                actionIndex = 11;
                break;
        }
        // 65535 matches no case, so unknown actions reach default. The char literals '\b', '\t'
        // and '\n' are 8, 9 and 10, continuing the sequence after 7. For example,
        // "actionGetHashDeviceId" sets '\n' (10), which calls getHashDeviceId.
        switch (actionIndex) {
            case 0:
                return getDeviceInfoByIPC(bundle);
            case 1:
                return getCarrier(bundle);
            case 2:
                return getDeviceId(bundle);
            case 3:
                return getAndroidId(bundle);
            case 4:
                return getOnlyCache(bundle);
            case 5:
                return getTaidAndOaidTicket(bundle);
            case 6:
                return getBuildModel(bundle);
            case 7:
                return getDeviceInfoFutureByIPC(bundle);
            case '\b':
                return getHeightAndWidth(bundle);
            case '\t':
                return getNetworkType(bundle);
            case '\n':
                return getHashDeviceId(bundle);
            case 11:
                return getImei(bundle);
            default:
                return null;
        }
    }
}
