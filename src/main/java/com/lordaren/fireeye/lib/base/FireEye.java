/*
 * Keeps one process-wide FireEye instance that owns a set of plugins and fills the shared Global
 * context. Builder checks its inputs, refuses duplicate plugin names, adds the built-in config,
 * upload and common-report plugins, and builds the instance. The constructor stores the
 * application, app id, database helper and file directory in Global and starts UI lifecycle
 * tracking. init keeps the first instance it receives, and with() returns it. start then
 * configures and initialises each plugin and passes the enabled report types to ReportMachine,
 * while stop tears the plugins down. The static setters write device and user details into
 * Global.comInfo.
 */
package com.lordaren.fireeye.lib.base;

import android.app.Application;
import android.text.TextUtils;

import com.lordaren.fireeye.lib.base.api.IFireEyeLog;
import com.lordaren.fireeye.lib.base.cosupload.CosUploadPlugin;
import com.lordaren.fireeye.lib.base.db.DBHelper;
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner;
import com.lordaren.fireeye.lib.base.plugin.Plugin;
import com.lordaren.fireeye.lib.base.plugin.safemode.PluginSafeMode;
import com.lordaren.fireeye.lib.base.report.ReportMachine;
import com.lordaren.fireeye.lib.base.util.Utils;
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class FireEye {
    public static final String TAG = "FireEye";
    private final HashSet<Plugin> plugins;
    private boolean isDebug;
    private static volatile FireEye instance;
    private final Application application;

    public Application getApplication() {
        return application;
    }

    /**
     * Matches on the exact runtime class name, so an instance of a subclass of clz is not found.
     * Returns null when nothing matches, and the cast is unchecked.
     */
    public <T extends Plugin> T getPluginByClass(Class<T> clz) {
        String name = clz.getName();
        for (Plugin plugin : plugins) {
            if (plugin.getClass().getName().equals(name)) {
                return (T) plugin;
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty name, or when no plugin's pluginName() equals it.
     */
    public Plugin getPluginByName(String pluginName) {
        if (!TextUtils.isEmpty(pluginName) && plugins != null) {
            for (Plugin plugin : plugins) {
                if (pluginName.equals(plugin.pluginName())) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live set, not a copy, and stop() empties that same set.
     */
    public HashSet<Plugin> getPlugins() {
        return plugins;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Created lazily and shared. build() registers this same object as a plugin, so commonReport
     * and the plugin list use one CommReportPlugin even if commonReport runs first.
     */
    private static CommReportPlugin commReportPlugin;

    /**
     * A null dataBean is dropped silently; otherwise the shared report plugin is created if needed
     * before the call.
     */
    public static void commonReport(int type, JSONObject dataBean) {
        if (dataBean != null) {
            ensureCommReportPluginNotNull();
            commReportPlugin.commonReport(type, dataBean);
        }
    }

    public static void enableAutoGetAndroidId(boolean enable) {
        Global.comInfo.setAutoGetAndroidId(enable);
    }

    private static void ensureCommReportPluginNotNull() {
        synchronized (FireEye.class) {
            if (commReportPlugin == null) {
                commReportPlugin = new CommReportPlugin();
            }
        }
    }

    /**
     * The first non-null instance wins. Later calls return the stored instance and ignore their
     * argument, but a null argument throws even after init.
     */
    public static FireEye init(FireEye fireEye) {
        if (fireEye == null) {
            throw new RuntimeException("[init] param 'fireEye' cannot be null");
        }
        synchronized (FireEye.class) {
            if (instance == null) {
                instance = fireEye;
            }
        }
        return instance;
    }


    public static boolean isInit() {
        return instance != null;
    }

    public static void setAppVersion(String value) {
        if (!TextUtils.isEmpty(value)) {
            Global.comInfo.setAppVersion(value);
        }
    }

    public static void setCountry(String value) {
        if (!TextUtils.isEmpty(value)) {
            Global.comInfo.setCountryName(value);
        }
    }

    public static void setDeviceId(String value) {
        if (!TextUtils.isEmpty(value)) {
            Global.comInfo.setDeviceId(value);
        }
    }

    public static void setDeviceModel(String value) {
        if (!TextUtils.isEmpty(value)) {
            Global.comInfo.setModel(value);
        }
    }

    public static void setExecutorService(ExecutorService executorService) {
        ThreadUtil.INSTANCE.setExecutorServiceDelegate(executorService);
    }

    public static void setIs64Bit(boolean is64Bit) {
        Global.comInfo.set64Bit(is64Bit);
    }

    public static void setLogDelegate(IFireEyeLog logDelegate) {
        FireEyeLog.setFireEyeLog(logDelegate);
    }

    public static void setRdmUuid(String rdmUuid) {
        if (!TextUtils.isEmpty(rdmUuid)) {
            Global.comInfo.setRdmUuid(rdmUuid);
        }
    }

    /**
     * Null is ignored, but an empty string is accepted, unlike the other setters. Re-setting the
     * current id returns early, so ReportMachine is notified only when the id actually changes.
     */
    public static void setUserId(String userId) {
        if (userId == null) {
            return;
        }
        if (userId.equals(Global.comInfo.getUserId())) {
            return;
        }
        Global.comInfo.setUserId(userId);
        ReportMachine.INSTANCE.onUserIdChanged(userId);
    }

    /**
     * Both key and value must be non-empty, or nothing is stored.
     */
    public static void setUserdata(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Global.comInfo.getUserData().put(key, value);
        }
    }

    /**
     * Throws until init has stored an instance; constructing one through Builder is not enough.
     */
    public static FireEye with() {
        if (instance == null) {
            throw new RuntimeException("FireEye has not init.");
        }
        return instance;
    }

    /**
     * Does nothing when the plugin set is empty, including after stop() has cleared it.
     */
    public void start() {
        if (plugins != null && plugins.size() > 0) {
            // This one timestamp is passed to both record and delete for every plugin in the run,
            // which pairs each record with its delete.
            long startTime = System.currentTimeMillis();
            List enablePluginTypes = new ArrayList<>();
            List<String> safeModePlugins = new ArrayList<>();
            JSONObject cfgObj = ConfigManager.INSTANCE.getLocalConfig();
            for (Plugin plugin : plugins) {
                String name = plugin.pluginName();
                if (!plugin.isSupport()) {
                    FireEyeLog.i(TAG, "[start] '" + name + "' is not support");
                    continue;
                }
                try {
                    // A plugin in safe mode is skipped and its name is still passed to
                    // ReportMachine.
                    if (PluginSafeMode.INSTANCE.isPluginInSafeMode(name)) {
                        FireEyeLog.e(TAG, "[start] '" + name + "' in safe mode, cannot init");
                        safeModePlugins.add(name);
                        continue;
                    }
                    // Recorded before the risky steps. delete below runs only if updateConfig,
                    // init and enable all return normally, so an exception or process death in
                    // between leaves the record in place.
                    PluginSafeMode.INSTANCE.record(name, startTime);
                    JSONObject pluginCfg = null;
                    // Each plugin's config is the entry under its own name in the local config;
                    // when absent, updateConfig receives null.
                    if (cfgObj != null && cfgObj.has(name)) {
                        pluginCfg = cfgObj.getJSONObject(name);
                    }
                    FireEyeLog.i(TAG, "[start] " + name + "`s cfg = " + pluginCfg);
                    plugin.updateConfig(pluginCfg);
                    plugin.init(application);
                    List enableReportType = plugin.enable();
                    FireEyeLog.i(TAG, "[start] " + name + " enable type = " + enableReportType);
                    if (enableReportType != null && enableReportType.size() > 0) {
                        enablePluginTypes.addAll(enableReportType);
                    }

                    PluginSafeMode.INSTANCE.delete(name, startTime);
                } catch (Throwable ex) {
                    FireEyeLog.e(TAG, "[start] " + name + ", err=", ex);
                }
            }

            // Called even when no types were enabled, with whatever lists were gathered.
            ReportMachine.INSTANCE.start(enablePluginTypes, safeModePlugins);
        }
    }

    public void stop() {
        if (plugins != null && plugins.size() > 0) {
            // If disable throws, destroy is skipped for that plugin, and the loop moves on.
            for (Plugin plugin : plugins) {
                try {
                    plugin.disable();
                    plugin.destroy();
                } catch (Throwable ex) {
                    FireEyeLog.e(TAG, "[stop] " + plugin.pluginName() + ", err=", ex);
                }
            }
            // After clearing, getPlugins() returns an empty set and a later start() does nothing.
            plugins.clear();
        }
    }

    /**
     * Each construction overwrites the Global fields, even when init later keeps an earlier
     * instance.
     */
    private FireEye(Application application, String appId, HashSet<Plugin> plugins, boolean isDebug, String deviceLevel) {
        FireEyeLog.d(TAG, "appId = " + appId);
        this.application = application;
        this.plugins = plugins;
        this.isDebug = isDebug;
        // Global is filled before ProcessUILifecycleOwner.init so that later code reading Global
        // sees this app's values.
        Global.app = this.application;
        Global.comInfo.setAppId(appId);
        Global.dbHelper = DBHelper.getInstance(application);
        Global.fireEyeDir = Utils.getFireEyeFileDir(application);

        if (deviceLevel != null) {
            Global.comInfo.setDeviceLevel(deviceLevel);
        }

        ProcessUILifecycleOwner.INSTANCE.init(application);
    }


    public static class Builder {
        private final Application application;
        private final String appId;
        /**
         * Names are kept unique by the check in addPlugin, not by the set itself. build() hands
         * this same set to the FireEye instance.
         */
        private final HashSet<Plugin> plugins = new HashSet<>();
        private boolean isDebug;
        private String deviceLevel;

        public Builder(Application application, String appId) {
            if (application == null) {
                throw new RuntimeException("[Builder] param 'application' cannot be null");
            }
            if (appId == null) {
                throw new RuntimeException("[Builder] param 'appId' cannot be null");
            }
            this.application = application;
            this.appId = appId;
        }

        public Builder addDeviceLevel(String deviceLevel) {
            this.deviceLevel = deviceLevel;
            return this;
        }

        /**
         * Throws on a duplicate pluginName. Because build() adds three built-in plugins through
         * this check, a caller plugin that shares one of their names, or a second build() on the
         * same Builder, throws.
         */
        public Builder addPlugin(Plugin plugin) {
            String name = plugin.pluginName();
            for (Plugin addedPlugin : plugins) {
                if (name.equals(addedPlugin.pluginName())) {
                    throw new RuntimeException(String.format("[addPlugin] plugin with name %s already exist", name));
                }
            }

            plugins.add(plugin);
            return this;
        }

        /**
         * An empty deviceLevel is turned into null, so the constructor leaves the stored device
         * level unchanged.
         */
        public FireEye build() {
            addPlugin(new CommCfgPlugin());
            addPlugin(new CosUploadPlugin());
            ensureCommReportPluginNotNull();
            addPlugin(commReportPlugin);
            if (deviceLevel != null && !deviceLevel.isEmpty()) {
                return new FireEye(application, appId, plugins, isDebug, deviceLevel);
            }
            return new FireEye(application, appId, plugins, isDebug, null);
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }
    }
}
