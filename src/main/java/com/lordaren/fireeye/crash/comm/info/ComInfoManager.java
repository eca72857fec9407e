package com.lordaren.fireeye.crash.comm.info;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.lordaren.fireeye.lib.base.Global;
import com.lordaren.fireeye.lib.base.report.ComInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Device, app and session facts written into crash records. Device and app values come from the
 * FireEye core (Global.comInfo); the session values belong to this process run.
 */
public class ComInfoManager {
    private static ComInfoManager instance;

    public final Context context;
    public final String processName;
    public final String boundId;
    public final String sdkVersion;
    public final long launchTime = System.currentTimeMillis();
    public final String deviceName = Build.MODEL;
    public final String brand = Build.BRAND;
    public final String osVersion;
    /**
     * Whether this process uploads crash records (the main process only).
     */
    public boolean isUploadProcess;
    public String currentPageName = "unknown";
    public final List<String> pageTracingList = new ArrayList<>();
    public long resumeTime = 0;
    public long pauseTime = 0;
    public long lastSessionTime = 0;
    public long intervalOfColdLaunch = 0;
    public String rdmUuid;
    public String manifestVersionName;
    public String manifestVersionCode;
    /**
     * The native crash handler of this process, once CrashManager created it.
     */
    public Object nativeInterface;
    private final String sessionId = UUID.randomUUID().toString();
    private final Map<String, String> userKeyValue = new HashMap<>();

    private ComInfoManager(Context context) {
        this.context = context;
        ComInfo info = Global.comInfo;
        if (Global.app == null && context instanceof android.app.Application) {
            Global.app = (android.app.Application) context;
        }
        // The platform's own name for this process where it has one (API 28+), else /proc.
        String proc = Build.VERSION.SDK_INT >= 28 ? android.app.Application.getProcessName() : null;
        if (proc == null || proc.isEmpty()) {
            proc = AppInfo.getProcessName(context, Process.myPid());
        }
        this.processName = proc == null ? "" : proc;
        String pkg = AppInfo.getPackageName(context);
        this.boundId = pkg == null ? "" : pkg;
        this.sdkVersion = info.getSdkVersion();
        this.osVersion = info.getOsVersion();
        this.isUploadProcess = processName.equals(boundId) || processName.isEmpty();
        this.rdmUuid = info.getRdmUuid();
        info.getAppVersion();
        this.manifestVersionName = info.getManifestVersionName();
        this.manifestVersionCode = info.getManifestVersionCode();
    }

    public static synchronized ComInfoManager getCommonInfo(Context context) {
        if (instance == null && context != null) {
            instance = new ComInfoManager(context);
        }
        return instance;
    }

    public static synchronized ComInfoManager getInstance() {
        return instance;
    }

    public String getAppId() {
        return Global.comInfo.getAppId();
    }

    public String getAppVersion() {
        return Global.comInfo.getAppVersion();
    }

    public String getCountryName() {
        return Global.comInfo.getCountryName();
    }

    public String getCpuName() {
        return Global.comInfo.getCpuName();
    }

    public String getCpuType() {
        return Global.comInfo.getCpuType();
    }

    public String getDeviceId() {
        return Global.comInfo.getDeviceId();
    }

    public boolean getIsRooted() {
        Boolean rooted = Global.comInfo.isRoot();
        return rooted != null && rooted;
    }

    public String getSessionId() {
        return sessionId;
    }

    public synchronized Map<String, String> getUserKeyValue() {
        return new HashMap<>(userKeyValue);
    }

    public synchronized void putUserKeyValue(String key, String value) {
        userKeyValue.put(key, value);
    }

    public synchronized void clearUserKeyValue() {
        userKeyValue.clear();
    }
}
