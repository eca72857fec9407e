package com.lordaren.push.matrix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.assist.AssistManager;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.banner.FloatingViewScheduler;
import com.lordaren.push.banner.InnerFloatingView;
import com.lordaren.push.banner.OuterFloatingView;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.device2.DeviceInfo;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.handler.PassThroughHandler;
import com.lordaren.push.io.InterProcessImpl;
import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.matrix.core.bean.RegisterBean;
import com.lordaren.push.network.PushChannel;
import com.lordaren.push.online.OnlinePushManager;
import com.lordaren.push.personalpush.PersonalizedPushService;
import com.lordaren.push.remote2.RemoteDataImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry of the push SDK for the host app (the flutter_wns_push plugin calls it): init, user
 * config, online/offline push and assist switches.
 *
 * Settings come from the host's manifest meta-data: "TMEMatrixAppId" (int), "TMEMatrixSdkAppId"
 * and the push server "com.lordaren.push.SERVER_URL" (http://host:port); setServerUrl overrides
 * the latter. Without a server URL requests go through the native transport (libpushbase).
 */
public class TMEMatrix {
    private static final String TAG = "TMEMatrix";
    public static final String META_APP_ID = "TMEMatrixAppId";
    public static final String META_SDK_APP_ID = "TMEMatrixSdkAppId";
    public static final String META_SERVER_URL = "com.lordaren.push.SERVER_URL";
    public static final String SDK_VERSION = "1.0.0";

    public static volatile Config currentConfig;
    public static volatile Environment environment;
    public static volatile RemoteDataImpl remoteData;
    public static volatile PushChannel pushChannel;
    private static volatile String serverUrl;
    private static volatile boolean initialized;

    /**
     * Lets the host veto waking another app through an activity.
     */
    public interface ActivityAssistanceCallback {
        boolean allowAssistanceThroughActivity();
    }

    /**
     * User and app identity sent to the push server; unset fields keep their defaults.
     */
    public static class Config {
        public int appId;
        public int accountType;
        public boolean testEnv;
        public String uid;
        public String alias;
        public String userAgent;
        public String qimei36;
        public final HashMap<String, String> customInfo = new HashMap<>();

        public Config setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Config setAccountType(int accountType) {
            this.accountType = accountType;
            return this;
        }

        public Config setTestEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }

        public Config setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Config setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Config setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Config setQImei36(String qimei36) {
            this.qimei36 = qimei36;
            return this;
        }

        public Config putCustomInfo(String key, String value) {
            customInfo.put(key, value);
            return this;
        }

        /**
         * Copies the values that are set in other over this config (used by updateConfig).
         */
        public void merge(Config other) {
            if (other.appId != 0) {
                appId = other.appId;
            }
            if (other.uid != null) {
                uid = other.uid;
            }
            if (other.alias != null) {
                alias = other.alias;
            }
            if (other.userAgent != null) {
                userAgent = other.userAgent;
            }
            if (other.qimei36 != null) {
                qimei36 = other.qimei36;
            }
            customInfo.putAll(other.customInfo);
        }

        public AppConfigBean createAppConfigBean() {
            AppConfigBean bean = new AppConfigBean();
            bean.setAppId(appId);
            bean.setUid(uid);
            bean.setAlias(alias);
            Environment env = environment;
            if (env != null) {
                bean.setDeviceId(env.getDeviceId());
                bean.setAndroidId(env.getAndroidId());
            }
            for (Map.Entry<String, String> e : customInfo.entrySet()) {
                bean.putCustom(e.getKey(), e.getValue());
            }
            if (qimei36 != null) {
                bean.putCustom("qimei36", qimei36);
            }
            if (userAgent != null) {
                bean.putCustom("user_agent", userAgent);
            }
            return bean;
        }

        @Override
        public String toString() {
            return "Config{appId=" + appId + ", uid=" + uid + ", alias=" + alias + ", qimei36=" + qimei36 + ", custom=" + customInfo + '}';
        }
    }

    /**
     * Device and app state for the assist logic, kept in the "tme_matrix" preferences.
     */
    public static class Environment implements AssistEnvironment {
        private final Context context;
        private final SharedPreferences prefs;
        public volatile boolean initialized;
        public volatile boolean background;

        public Environment(Context context) {
            this.context = context;
            this.prefs = context.getSharedPreferences("tme_matrix", Context.MODE_PRIVATE);
        }

        @Override
        public void setDisableAssistValue(int value) {
            prefs.edit().putInt("disable_assist", value).apply();
        }

        @Override
        public int getAssistState() {
            return prefs.getInt("disable_assist", 0);
        }

        @Override
        public void setAssistEnabled(boolean b) {
            prefs.edit().putBoolean("assist_enabled", b).apply();
        }

        @Override
        public boolean isAssistEnabled() {
            return prefs.getBoolean("assist_enabled", true);
        }

        @Override
        public synchronized String getDeviceId() {
            String id = prefs.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            return id;
        }

        public String getAndroidId() {
            try {
                return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        public String getPackageName() {
            return context.getPackageName();
        }

        @Override
        public String getSdkAppId() {
            String id = readMeta(context).getString(META_SDK_APP_ID);
            return TextUtils.isEmpty(id) ? context.getPackageName() : id;
        }

        /**
         * 1 foreground, 2 background (the host reports it through setBackgroundMode).
         */
        @Override
        public int getForeBackState() {
            return background ? 2 : 1;
        }

        @Override
        public void reset() {
            prefs.edit().remove("disable_assist").apply();
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public boolean isMusicActive() {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return am != null && am.isMusicActive();
        }

        @Override
        public RegisterBean buildRegisterBean(AppConfigBean config) {
            RegisterBean bean = new RegisterBean();
            bean.setAppId(config.getAppId());
            bean.setUid(config.getUid());
            bean.setAlias(config.getAlias());
            bean.setDeviceId(getDeviceId());
            bean.setAndroidId(config.getAndroidId());
            bean.setCustom(config.getCustom());
            bean.setForeBack(getForeBackState());
            bean.setAndroidVersionCode(Build.VERSION.SDK_INT);
            bean.setModel(Build.MODEL);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            bean.setNotificationSwitch(nm != null && nm.areNotificationsEnabled() ? 1 : 2);
            bean.setSdkVersionName(SDK_VERSION);
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                bean.setAppVersionName(pi.versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            bean.setFactoryEnum(DeviceInfo.getFactory().ordinal());
            bean.setFactoryName(Build.MANUFACTURER);
            bean.setHuaweiToken(config.getHuaweiToken());
            bean.setHonorToken(config.getHonorToken());
            bean.setXiaomiToken(config.getXiaomiToken());
            bean.setOppoToken(config.getOppoToken());
            bean.setVivoToken(config.getVivoToken());
            return bean;
        }
    }

    static Bundle readMeta(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData;
            }
        } catch (Throwable ignored) {
        }
        return new Bundle();
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
        PushChannel channel = pushChannel;
        if (channel != null) {
            channel.setServerUrl(url);
        }
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getServerHost() {
        String url = serverUrl;
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static short getServerPort() {
        String url = serverUrl;
        int port = url == null ? -1 : Uri.parse(url).getPort();
        return (short) (port < 0 ? 80 : port);
    }

    public static synchronized void init(Context context, Config config, ActivityAssistanceCallback callback) {
        if (initialized) {
            LogUtil.i(TAG, "init: already initialized");
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle meta = readMeta(app);
        if (config == null) {
            config = new Config();
        }
        if (config.appId == 0) {
            config.appId = meta.getInt(META_APP_ID, 0);
        }
        if (serverUrl == null) {
            serverUrl = meta.getString(META_SERVER_URL);
        }
        currentConfig = config;
        LogUtil.i(TAG, "init: " + config + ", server = " + serverUrl);

        com.lordaren.push.banner.MainThreadHelper.context = app;
        giveContextToBannerHosts(app);
        Environment env = new Environment(app);
        environment = env;
        PushChannel channel = new PushChannel(serverUrl);
        pushChannel = channel;
        RemoteDataImpl service = new RemoteDataImpl(app, false, config.testEnv, env, channel);
        remoteData = service;
        com.lordaren.push.config.AppContext.useTestEnv = config.testEnv;

        AssistManager assistManager = AssistManager.getInstance();
        assistManager.init(service, env);
        assistManager.setPlatform(new InterProcessImpl(app));
        assistManager.setActivityCallback(callback);

        EventBus.getInstance().register(OnlinePushManager.getInstance());
        EventBus.getInstance().register(new PassThroughHandler());
        AppContext.init(app, env, channel, config.accountType);
        PersonalizedPushService.instance.init(app, service, env, config);

        env.initialized = true;
        assistManager.markInitTags();
        assistManager.start(config.createAppConfigBean());
    }

    /**
     * A banner scheduler created (by AppContext.registerActivity) before the SDK had a context
     * holds hosts without one; they get the application context here.
     */
    static void giveContextToBannerHosts(Context app) {
        FloatingViewScheduler scheduler = FloatingViewScheduler.instance;
        if (scheduler == null) {
            return;
        }
        if (scheduler.innerView instanceof InnerFloatingView && ((InnerFloatingView) scheduler.innerView).context == null) {
            ((InnerFloatingView) scheduler.innerView).context = app;
        }
        if (scheduler.outerView instanceof OuterFloatingView && ((OuterFloatingView) scheduler.outerView).context == null) {
            ((OuterFloatingView) scheduler.outerView).context = app;
        }
    }

    public static void initOfflinePush(Context context) {
        AppContext.initOfflinePush(context);
    }

    public static void updateConfig(Config config) {
        Config current = currentConfig;
        if (current == null) {
            LogUtil.e(TAG, "updateConfig: call init first");
            return;
        }
        current.merge(config);
        PersonalizedPushService.instance.updateConfig(current);
        AssistManager.getInstance().start(current.createAppConfigBean());
    }

    public static void setBackgroundMode(boolean background) {
        Environment env = environment;
        if (env != null) {
            env.background = background;
        }
    }

    public static void logout(Config config) {
        Config current = currentConfig;
        if (current == null) {
            LogUtil.e(TAG, "logout: call init first");
            return;
        }
        AppConfigBean bean = current.createAppConfigBean();
        if (config != null && config.uid != null) {
            bean.setUid(config.uid);
        }
        AssistManager.getInstance().logout(current.appId, bean);
        current.uid = null;
    }

    public static void enableAssist() {
        Config current = currentConfig;
        AssistManager.getInstance().disableAssist(false, current == null ? 0 : current.appId);
    }

    public static void disableAssist() {
        Config current = currentConfig;
        AssistManager.getInstance().disableAssist(true, current == null ? 0 : current.appId);
    }

    public static boolean isAssistDisabled() {
        return AssistManager.getInstance().isAssistDisabled();
    }

    public static void enableOnlinePush() {
        AppContext.enablePush();
    }

    public static void disableOnlinePush() {
        AppContext.disablePush();
    }

    public static void enableOfflinePush() {
        AppContext.enableOfflinePush();
    }

    public static void disableOfflinePush() {
        AppContext.disableOfflinePush();
    }

    public static String getDeviceId() {
        Environment env = environment;
        return env == null ? "" : env.getDeviceId();
    }
}
