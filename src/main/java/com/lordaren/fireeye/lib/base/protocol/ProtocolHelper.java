/*
 * Builds and parses the JCE wire structures used for reporting. decode2JceStruct turns bytes into
 * a typed struct, and encodeJceStruct turns a struct into bytes. The other encode methods fill
 * request and summary structs from report data, user-info beans and the app and device details
 * held in the shared static Global.comInfo. encode2PerfRequestPkg turns each ReportData into a
 * PerformanceUpload, serialises the list with encodeJceStruct and places those bytes in the
 * sBuffer of a PerfRequestPkg envelope. encodeUserInfoPackage maps each UserInfoBean through
 * encodeSummaryInfo in the same way. Most methods signal null, empty, invalid or failed input by
 * returning null rather than throwing.
 */
package com.lordaren.fireeye.lib.base.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.lordaren.fireeye.lib.base.ConfigManager;
import com.lordaren.fireeye.lib.base.FireEyeLog;
import com.lordaren.fireeye.lib.base.Global;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfRequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUploadPackage;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.SummaryInfo;
import com.lordaren.fireeye.lib.base.protocol.fireeye.UserInfoPackage;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant;
import com.lordaren.fireeye.lib.base.report.ReportData;
import com.lordaren.fireeye.lib.base.report.uv.UserInfoBean;
import com.lordaren.fireeye.lib.base.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolHelper {
    private static final String TAG = "ProtocolHelper";

    /**
     * Creates a new instance of clazz through its no-argument constructor and lets it read itself
     * from the bytes, decoding strings as UTF-8. Returns null for null or empty input. It also
     * logs and returns null for any Throwable, such as a class without an accessible no-argument
     * constructor or malformed data.
     */
    public static <T extends JceStruct> T decode2JceStruct(byte[] bytes, Class<T> clazz) {
        if ((bytes != null) && (bytes.length > 0)) {
            try {
                T jce = clazz.newInstance();
                JceInputStream jceInputStream = new JceInputStream(bytes);
                jceInputStream.setServerEncoding("utf-8");
                jce.readFrom(jceInputStream);
                return jce;
            } catch (Throwable t) {
                FireEyeLog.e(TAG, "[decode2JceStruct] err", t);
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps a batch of reports in one performance request. Each ReportData becomes a
     * PerformanceUpload, and the list is JCE-encoded into sBuffer. The envelope is then stamped
     * with app, SDK and device identity and the current time. Returns null for a null context or a
     * null or empty list. Entries that convert to null are dropped, so a batch of three with one
     * null entry yields a two-element list.
     */
    public static PerfRequestPkg encode2PerfRequestPkg(Context context, List<ReportData> datas) {
        if (context == null) {
            return null;
        }
        if ((datas == null) || (datas.size() == 0)) {
            return null;
        }
        PerformanceUploadPackage data = new PerformanceUploadPackage();
        data.list = new ArrayList<>();
        for (ReportData reportData : datas) {
            PerformanceUpload upload = encode2PerformanceUpload(context, reportData);
            if (upload != null) {
                data.list.add(upload);
            }
        }
        // If encoding fails, encodeJceStruct returns null, and the request still goes out with an
        // empty body. This is needed because sBuffer is a required tag that writeTo always writes.
        byte[] anObject = encodeJceStruct(data);
        PerfRequestPkg performanceRequestPkg = new PerfRequestPkg();
        performanceRequestPkg.platformId = Global.comInfo.getPlatformId();
        performanceRequestPkg.prodId = Global.comInfo.getAppId();
        performanceRequestPkg.bundleId = Global.comInfo.getPackageName();
        performanceRequestPkg.version = Global.comInfo.getAppVersion();
        performanceRequestPkg.sdkId = Global.comInfo.getSdkId();
        performanceRequestPkg.sdkVer = Global.comInfo.getSdkVersion();
        // Fixed command code for this package type; encode2RequestPkg instead takes the code from
        // its caller.
        performanceRequestPkg.cmd = 515;
        if (anObject == null) {
            anObject = "".getBytes();
        }
        performanceRequestPkg.sBuffer = anObject;
        performanceRequestPkg.model = Global.comInfo.getModel();
        performanceRequestPkg.osVer = Global.comInfo.getOsVersion();
        performanceRequestPkg.deviceId = Global.comInfo.getDeviceId();
        performanceRequestPkg.uploadTime = System.currentTimeMillis();
        performanceRequestPkg.networkType = DeviceInfo.getNetWorkType(Global.app);
        // Extra attributes travel as strings, so each value is turned into text by concatenation
        // with an empty string; a null object would become the text "null".
        performanceRequestPkg.reserved = new HashMap<String, String>();
        performanceRequestPkg.reserved.put("A26", "" + Global.comInfo.getRomId());
        performanceRequestPkg.reserved.put("A62", "" + Global.comInfo.isVmDevice());
        performanceRequestPkg.reserved.put("A63", "" + Global.comInfo.getHasHookFrame());
        performanceRequestPkg.reserved.put("D3", "" + Global.comInfo.getAppName());
        return performanceRequestPkg;
    }

    /**
     * Allocates an empty PerformanceUpload and lets ReportData.fillPerformanceUpload copy the
     * report into it. Only a null report yields null here.
     */
    public static PerformanceUpload encode2PerformanceUpload(Context context, ReportData data) {
        if (data == null) {
            return null;
        }
        PerformanceUpload result = new PerformanceUpload();
        ReportData.fillPerformanceUpload(context, result, data);
        return result;
    }

    /**
     * Builds the generic request envelope for the given command code around a body the caller has
     * already encoded. Identity fields come from Global.comInfo, while bundleId, channel,
     * sessionId, qimei and strategylastUpdateTime are left empty or zero. A null body becomes an
     * empty array, so the required sBuffer field is set. Any Throwable during construction, for
     * example an unset Global.comInfo, yields null.
     */
    public static RequestPkg encode2RequestPkg(Context context, int cmd, byte[] body) {
        try {
            RequestPkg jce = new RequestPkg();
            jce.platformId = Global.comInfo.getPlatformId();
            jce.prodId = Global.comInfo.getAppId();
            jce.bundleId = "";
            jce.version = Global.comInfo.getAppVersion();
            jce.sdkVer = Global.comInfo.getSdkVersion();
            jce.cmd = cmd;
            if (body == null) {
                body = "".getBytes();
            }
            jce.sBuffer = body;
            jce.channel = "";
            jce.model = Global.comInfo.getModel();
            jce.osVer = Global.comInfo.getOsVersion();
            jce.reserved = new HashMap<String, String>();
            jce.sessionId = "";
            jce.strategylastUpdateTime = 0;
            jce.deviceId = Global.comInfo.getDeviceId();
            // apn and networkType end up with the same value, taken from the supplied context.
            jce.apn = DeviceInfo.getNetWorkType(context);
            jce.uploadTime = System.currentTimeMillis();
            jce.qimei = "";
            jce.androidId = Global.comInfo.getDeviceId() + "";
            jce.networkType = jce.apn;
            jce.sdkId = Global.comInfo.getSdkId();
            jce.reserved.put("A26", "" + Global.comInfo.getRomId());
            jce.reserved.put("A62", "" + Global.comInfo.isVmDevice());
            jce.reserved.put("A63", "" + Global.comInfo.getHasHookFrame());
            jce.reserved.put("D3", "" + Global.comInfo.getAppName());
            return jce;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Serialises any struct with UTF-8 string encoding. If writeTo throws, or if struct itself is
     * null, it logs and returns null.
     */
    public static byte[] encodeJceStruct(JceStruct struct) {
        try {
            JceOutputStream stream = new JceOutputStream();
            stream.setServerEncoding("utf-8");
            struct.writeTo(stream);
            return stream.toByteArray();
        } catch (Throwable e) {
            FireEyeLog.e(TAG, "[encodeJceStruct] err=", e);
            return null;
        }
    }

    /**
     * Converts one user-info bean into a SummaryInfo, or returns null when the bean is null or its
     * type cannot be mapped. Scene tags are added only when non-negative, and the user and server
     * key-value maps are copied under their own prefixes. Fixed keys then carry foreground state,
     * resume and pause times, session data, the activity name and the cold-launch interval. For
     * example, type 2 gives startType 4, type 15 gives 15, and type 7 or 20 gives null.
     */
    public static SummaryInfo encodeSummaryInfo(UserInfoBean info) {
        if (info == null) {
            return null;
        }
        SummaryInfo result = new SummaryInfo();
        result.startTime = info.getRecordTime();
        result.sessionId = info.getLastSessionId();
        result.proceName = info.getProcessName();
        result.userId = info.getUserName();
        // Only a value of exactly 1 counts as a cold start; 0, 2 or any other value gives false.
        result.coldStart = info.getColdStart() == 1;
        // map the bean type to the protocol start type; types 10..19 pass through unchanged
        switch (info.getType()) {
            case 1:
                result.startType = 1;
                break;
            case 2:
                result.startType = 4;
                break;
            case 3:
                result.startType = 2;
                break;
            case 4:
                result.startType = 3;
                break;
            default:
                // The cast to byte keeps the value unchanged because the accepted range ends below
                // 20.
                if (info.getType() >= 10 && info.getType() < 20) {
                    result.startType = (byte) info.getType();
                } else {
                    return null;
                }
        }
        result.valueMap = new HashMap<String, String>();
        if (info.getUserSceneTag() >= 0) {
            result.valueMap.put("C01", "" + info.getUserSceneTag());
        }
        if (info.getServerSceneTag() >= 0) {
            result.valueMap.put("C02", "" + info.getServerSceneTag());
        }
        if (info.getUserKeyValue() != null && info.getUserKeyValue().size() > 0) {
            for (Map.Entry<String, String> entry : info.getUserKeyValue().entrySet()) {
                result.valueMap.put(Constant.USER_KEY_VALUE_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        if (info.getServerKeyValue() != null && info.getServerKeyValue().size() > 0) {
            for (Map.Entry<String, String> entry : info.getServerKeyValue().entrySet()) {
                result.valueMap.put(Constant.SERVER_KEY_VALUE_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        // Stores the inverse of isFrontProcess, so a foreground process is reported as "false".
        result.valueMap.put("A36", "" + !(info.isFrontProcess()));
        result.valueMap.put("F02", "" + info.getResumeTime());
        result.valueMap.put("F03", "" + info.getPauseTime());
        result.valueMap.put("F04", "" + info.getLastSessionId());
        result.valueMap.put("F05", "" + info.getLastSessionTime());
        result.valueMap.put("F06", "" + info.getCurrentActivityName());
        result.valueMap.put("F10", "" + info.getIntervalOfColdLaunch());
        return result;
    }

    /**
     * Builds the upload package for a batch of user-info beans, skipping any bean that
     * encodeSummaryInfo rejects. Device attributes from Global.comInfo go into valueMap. Safe-mode
     * periods, the local config URL with its update time, user data and a comma-joined tag list
     * are added only when present. Returns null for a null or empty bean list, and also when
     * logType is neither 1 nor 2.
     */
    public static UserInfoPackage encodeUserInfoPackage(List<UserInfoBean> beanList, List<String> tagList, List<String> safePeriodList, int logType) {
        if (beanList == null || beanList.size() == 0) {
            return null;
        }
        UserInfoPackage result = new UserInfoPackage();
        result.proceName = Global.comInfo.getProcessName();
        result.deviceId = Global.comInfo.getDeviceId();
        ArrayList<SummaryInfo> infos = new ArrayList<SummaryInfo>();
        for (UserInfoBean bean : beanList) {
            SummaryInfo summary = encodeSummaryInfo(bean);
            if (summary != null) {
                infos.add(summary);
            }
        }
        // The list can be empty if every bean was rejected; the package is built around it anyway.
        result.list = infos;
        result.valueMap = new HashMap<String, String>();
        result.valueMap.put("A7", "" + Global.comInfo.getBrand());
        result.valueMap.put("A6", "" + Global.comInfo.getCpuName());
        result.valueMap.put("A5", "" + Global.comInfo.getCpuType());
        result.valueMap.put("A2", "" + Global.comInfo.getTotalRom());
        result.valueMap.put("A1", "" + Global.comInfo.getTotalRam());
        result.valueMap.put("A24", "" + Global.comInfo.getOsVersion());
        result.valueMap.put("A17", "" + Global.comInfo.getTotalSdcard());
        result.valueMap.put("A15", "" + Global.comInfo.getCountryName());
        result.valueMap.put("A13", "" + Global.comInfo.isRoot());
        result.valueMap.put("F08", "" + Global.comInfo.getManifestVersionName());
        result.valueMap.put("F09", "" + Global.comInfo.getManifestVersionCode());
        if (safePeriodList != null && safePeriodList.size() > 0) {
            // Stored in the form List.toString produces, e.g. [a, b].
            result.valueMap.put(Constant.IN_SAFE_MODE_LIST, safePeriodList.toString());
        }
        ConfigManager manager = ConfigManager.INSTANCE;
        String localCfgUrl = manager.getLocalCfgUrl();
        // The timestamp is added only together with a non-empty URL, so the two keys always appear
        // as a pair.
        if (!TextUtils.isEmpty(localCfgUrl)) {
            result.valueMap.put(Constant.PERF_CFG_URL, localCfgUrl);
            result.valueMap.put(Constant.PERF_CFG_TS, String.valueOf(manager.getLocalCfgUpdateTime()));
        }

        //put user data to the summary
        if (!Global.comInfo.getUserData().isEmpty()) {
            Map<String, String> userData = Global.comInfo.getUserDataCopy();

            for (Map.Entry<String, String> entry : userData.entrySet()) {
                // Written under the same user prefix that encodeSummaryInfo uses for per-bean user
                // values.
                result.valueMap.put(Constant.USER_KEY_VALUE_PREFIX + entry.getKey(), entry.getValue());
            }
        }

        if (tagList != null && tagList.size() > 0) {
            StringBuilder tags = new StringBuilder();
            // Joins the tags with commas and no spaces, e.g. cpu and mem become "cpu,mem".
            int count = tagList.size();
            for (int i = 0; i < count; ++i) {
                tags.append(tagList.get(i));
                if (i < count - 1) {
                    tags.append(",");
                }
            }
            result.perfType = tags.toString();
        }
        // Only log types 1 and 2 are accepted and copied unchanged; any other value discards the
        // built package and returns null.
        switch (logType) {
            case 1:
                result.type = 1;
                break;
            case 2:
                result.type = 2;
                break;
            default:
                return null;
        }
        return result;
    }

}
