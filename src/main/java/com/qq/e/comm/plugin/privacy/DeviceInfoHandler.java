/*
 * Decides device-identifier queries from two sources: the values already held by DeviceInfoUtil
 * and, from SDK version code 260 on, the DeviceInfoSetting in GlobalSetting. For flags, an id
 * whose value is already held, supplied in the setting, or configured false there is decided as
 * not allowed. For values, a held identifier is returned, encoded through PrivacyUtil when
 * isEEncode is set. Anything it cannot decide returns (false, null), so ChainHandler moves on to
 * the parent.
 */
package com.qq.e.comm.plugin.privacy;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.DeviceInfoSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.privacy.PrivacyUtil;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.DeviceInfoUtil;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoHandler extends ChainHandler {

    /**
     * Order matters: held values are checked first, then the version gate, then a supplied value,
     * then the config map. Every decided case here returns (true, false), so isAllowed yields
     * false and the chain stops.
     */
    @Override
    public Pair<Boolean, Boolean> evaluateFlag(int eId, boolean isEEncode) {
        Pair<Boolean, Boolean> result = checkDeviceInfoPresent(eId);
        if (result != null && result.first != null && result.first && result.second != null) {
            return result;
        }
        // Below version code 260 the setting source is not consulted at all.
        if (SDKStatus.getSDKVersionCode() < 260) {
            return new Pair<>(false, null);
        }
        DeviceInfoSetting deviceInfoSetting = GlobalSetting.getDeviceInfoSetting();
        if (deviceInfoSetting == null) {
            return new Pair<>(false, null);
        }
        // Any non-null supplied value, including the default placeholder, decides the flag as
        // false.
        Object deviceInfoValue = deviceInfoSetting.getDeviceInfoValue(eId);
        if (deviceInfoValue != null) {
            // 自己消化
            return new Pair<>(true, false);
        }
        ConcurrentHashMap<Integer, Boolean> deviceInfoConfig = deviceInfoSetting.getDeviceInfoConfig();
        // Only an explicit false entry decides. For example, config {115: false} makes
        // isAllowed(115) false and reports event 80104, while {115: true} or no entry falls
        // through to the next handler.
        if (deviceInfoConfig != null && deviceInfoConfig.containsKey(eId)) {
            Boolean value = deviceInfoConfig.get(eId);
            if (value != null && !value) {
                reportEvent(80104, eId);
                return new Pair<>(true, false);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * Covers ids 101 and 115 always, 110 and 104 from version code 240, and 117 from 250; a
     * non-empty held value gives (true, false), anything else (false, null).
     */
    private Pair<Boolean, Boolean> checkDeviceInfoPresent(int eId) {
        if (DeviceInfoUtil.getDeviceInfo() != null) {
            if (eId == 101 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getImei())) {
                return new Pair<>(true, false);
            }

            if (SDKStatus.getSDKVersionCode() >= 240
                    && eId == 110
                    && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getDeviceId())) {
                return new Pair<>(true, false);
            }
            if (eId == 115 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getAndroidId())) {
                return new Pair<>(true, false);
            }
            if (SDKStatus.getSDKVersionCode() >= 240
                    && eId == 104
                    && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getImsi())) {
                return new Pair<>(true, false);
            }
            if (SDKStatus.getSDKVersionCode() >= 250
                    && eId == 117
                    && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getBuildModel())) {
                return new Pair<>(true, false);
            }
        }
        return new Pair<>(false, null);

    }

    /**
     * Sampled through PrivacyManager.shouldReport, so only a share of calls send the event; the
     * eId goes in as the second trackEvent argument.
     */
    private void reportEvent(int errorCode, int eId) {
        if (!PrivacyManager.getInstance().shouldReport()) {
            return;
        }
        StatEvent e = new StatEvent();
        StatParams params = new StatParams();
        StatTracer.trackEvent(errorCode, eId, e, params);
    }

    /**
     * The caller must have checked that DeviceInfoUtil.getDeviceInfo() is non-null, because every
     * branch dereferences it. Ids 1, 2, 305, 309, 310 and 117 are returned as stored. When
     * isEEncode is true, 101, 110 and 104 go through encodeDeviceId and 115 through
     * encodeAndroidId. Empty strings count as absent and give (false, null).
     */
    private Pair<Boolean, Object> getDeviceInfo(int eId, boolean isEEncode) {
        if (eId == 2 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getTaid())) {
            return new Pair<>(true, DeviceInfoUtil.getDeviceInfo().getTaid());
        }
        if (eId == 1 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getOaid())) {
            return new Pair<>(true, DeviceInfoUtil.getDeviceInfo().getOaid());
        }
        if (eId == 309 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getLat())) {
            return new Pair<>(true, DeviceInfoUtil.getDeviceInfo().getLat());
        }
        if (eId == 310 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getLng())) {
            return new Pair<>(true, DeviceInfoUtil.getDeviceInfo().getLng());
        }
        if (eId == 305 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getOperator())) {
            return new Pair<>(true, DeviceInfoUtil.getDeviceInfo().getOperator());
        }
        if (eId == 101 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getImei())) {
            String imei = DeviceInfoUtil.getDeviceInfo().getImei();
            return new Pair<>(true, isEEncode ? PrivacyUtil.encodeDeviceId(imei) : imei);
        }
        if (eId == 115 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getAndroidId())) {
            String androidId = DeviceInfoUtil.getDeviceInfo().getAndroidId();
            return new Pair<>(true, isEEncode ? PrivacyUtil.encodeAndroidId(androidId) : androidId);
        }
        if (SDKStatus.getSDKVersionCode() >= 240
                && eId == 110 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getDeviceId())) {
            String deviceId = DeviceInfoUtil.getDeviceInfo().getDeviceId();
            return new Pair<>(true, isEEncode ? PrivacyUtil.encodeDeviceId(deviceId) : deviceId);
        }
        if (SDKStatus.getSDKVersionCode() >= 240
                && eId == 104 && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getImsi())) {
            String imsi = DeviceInfoUtil.getDeviceInfo().getImsi();
            return new Pair<>(true, isEEncode ? PrivacyUtil.encodeDeviceId(imsi) : imsi);
        }
        if (SDKStatus.getSDKVersionCode() >= 250
                && eId == 117
                && !TextUtils.isEmpty(DeviceInfoUtil.getDeviceInfo().getBuildModel())) {
            String buildModel = DeviceInfoUtil.getDeviceInfo().getBuildModel();
            return new Pair<>(true, buildModel);
        }
        return new Pair<>(false, null);
    }

    /**
     * Held values take precedence over the setting, which is consulted only from version code 260
     * on.
     */
    @Override
    public Pair<Boolean, Object> evaluateValue(int eId, boolean isEEncode) {
        // 检查 DeviceInfoUtil 有没有
        if (DeviceInfoUtil.getDeviceInfo() != null) {
            Pair<Boolean, Object> result = getDeviceInfo(eId, isEEncode);
            if (result != null && result.first != null && result.first) {
                return result;
            }
        }

        if (SDKStatus.getSDKVersionCode() < 260) {
            return new Pair<>(false, null);
        }
        DeviceInfoSetting deviceInfoSetting = GlobalSetting.getDeviceInfoSetting();
        if (deviceInfoSetting == null) {
            return new Pair<>(false, null);
        }
        // A supplied value reports event 80105 (subject to sampling) and is then decided here, so
        // parents never see this id.
        if (deviceInfoSetting.getDeviceInfoValue(eId) != null) {
            // 自己消化
            reportEvent(80105, eId);

            Object deviceInfoValue = deviceInfoSetting.getDeviceInfoValue(eId);
            // 默认占位值，按空值返回
            if (deviceInfoValue != null && deviceInfoValue.equals("tangramDeviceDefault")) {
                return new Pair<>(true, null);
            }
            Object result = null;
            // With encoding on, only String values are transformed, and any other type yields a
            // decided null. Without encoding, the value is returned as supplied, whatever its
            // type.
            if (isEEncode) {
                if (deviceInfoValue instanceof String) {
                    result = transformValue(eId, (String) deviceInfoValue);
                }
            } else {
                result = deviceInfoValue;
            }
            return new Pair<>(true, result);
        }

        return new Pair<>(false, null);
    }

    /**
     * Maps an id to its encoder: 115 to encodeAndroidId, 307 to encodeOtherId, and 101 through 112
     * to encodeDeviceId. Any other id, and an empty value, gives null. For instance, id 120 with
     * value "abc" returns null, which evaluateValue still reports as decided.
     */
    private String transformValue(int eId, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String result = null;

        switch (eId) {
            case 115:
                result = PrivacyUtil.encodeAndroidId(value);
                break;
            case 307:
                result = PrivacyUtil.encodeOtherId(value);
                break;
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
                // Falling through into default returns this encoded result directly.
                result = PrivacyUtil.encodeDeviceId(value);
            default:
                return result;
        }
        return result;
    }
}
