/*
 * Holds process-wide SDK state (the application Context, a main-looper Handler and two run-once
 * flags) behind static entry points. init runs once under the class lock: it stores the context,
 * builds the Handler, sets the online push environment, registers the module handlers and a
 * PushConfig on EventBus, starts PushState if it is ready, then requests a token and runs the
 * startup tasks. The offline push calls delegate to OfflinePushManager and log any Throwable
 * instead of throwing. Online push on/off goes straight to OnlinePushManager, and Activities are
 * attached to or detached from the floating view scheduler.
 */
package com.lordaren.push.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.banner.FloatingViewScheduler;
import com.lordaren.push.banner.SimulationBannerCenter;
import com.lordaren.push.stayontop.StayOnTopCenter;
import com.lordaren.push.device2.DeviceInfo;
import com.lordaren.push.device2.Factory;
import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.offlinepush.OfflinePushManager;
import com.lordaren.push.online.OnlinePushManager;
import com.lordaren.push.network.PushChannel;
import com.lordaren.push.notification.NotificationHandler;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.service.TokenService;
import com.lordaren.push.online.PushConfig;
import com.lordaren.push.config.PushState;
import com.lordaren.push.qrcode.QrCodeModule;
import com.lordaren.push.stream.StreamModule;
import com.lordaren.push.startup.StartupModule;
import com.lordaren.push.startup.StartupTask;
import com.lordaren.push.dynamic.DynamicMessageModule;
import com.lordaren.push.share.MessageShareModule;

/**
 * 全局SDK入口:初始化SDK,推送开关,Activity注册
 */
public class AppContext {
    /**
     * App的上下文
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Created by init on the main looper and null until init has run.
     */
    public static Handler mainHandler;

    /**
     * Set true at the very start of init, so every later init call returns at once.
     */
    public static volatile boolean initialized;
    /**
     * Checked and then set by registerModules, so calls after the first return without registering
     * the handlers again.
     */
    public static volatile boolean modulesRegistered;

    /**
     * 禁用离线推送
     */
    public static void disableOfflinePush() {
        // Catching Throwable rather than Exception means Errors from the offline push layer are
        // logged here too and never reach the caller.
        try {
            OfflinePushManager.disable();
        } catch (Throwable e) {
            LogUtil.e("TMEPush", "disable offline push failed", e);
        }
    }

    /**
     * 设置华为桌面角标数
     */
    public static void setHuaweiBadgeNumber(final int number, Context pContext, String pSplashActivityClassName) {
        String sb = "setHuaweiBadgeNumber: " +
                number;
        LogUtil.i("TMEPush", sb);

        // The checks run in order: null context, then device factory, then a negative count, then
        // an empty class name. The first failure logs and returns before any provider call.
        if (pContext == null) {
            LogUtil.e("TMEPush", "context cannot be null, please call TMEMatrix.init() first");
            return;
        }

        if (DeviceInfo.getFactory() != Factory.EFactoryHuawei) {
            LogUtil.e("TMEPush", "this device is not huawei, so cannot set badge number");
            return;
        }

        // A count of 0 passes this check and is sent unchanged.
        if (number < 0) {
            LogUtil.e("TMEPush", "number cannot be less than 0");
            return;
        }

        if (TextUtils.isEmpty(pSplashActivityClassName)) {
            LogUtil.e("TMEPush", "splashActivityClassName cannot be null");
            return;
        }
        // The launcher reads the app package, the activity class and the count from these keys;
        // for example, number 3 is sent as badgenumber 3.
        Bundle extra = new Bundle();
        extra.putString("package", pContext.getPackageName());
        extra.putString("class", pSplashActivityClassName);
        extra.putInt("badgenumber", number);
        // Any Exception from ContentResolver.call, such as the one thrown when no provider is
        // registered for that authority, is logged and dropped.
        try {
            pContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception ex) {
            LogUtil.e("TMEPush", "setHuaweiBadgeNumber error", ex);
        }
    }

    /**
     * 注册Activity
     */
    public static void registerActivity(Activity activity) {
        // A null activity is ignored so the scheduler never receives null.
        if (activity == null) {
            return;
        }
        FloatingViewScheduler.getInstance().attachToActivity(activity);
    }

    /**
     * 初始化离线推送
     */
    public static void initOfflinePush(Context pContext) {
        // Can be called without init having run, and any Throwable it throws is logged, not
        // rethrown.
        try {
            OfflinePushManager.init(pContext);
        } catch (Throwable e) {
            LogUtil.e("TMEPush", "init offline push failed", e);
        }
    }

    /**
     * 初始化SDK,只执行一次
     */
    public static synchronized void init(final Context context, final AssistEnvironment environment,
                                         PushChannel pushChannel, int accountType) {

        // The method is synchronized, so concurrent callers wait here and then return once the
        // first call has set the flag.
        if (initialized) {
            return;
        }

        initialized = true;

        // Stored as passed; updateContext can replace it later.
        appContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // The environment is set on OnlinePushManager before PushConfig is built and before any
        // module is registered.
        OnlinePushManager.getInstance().setEnvironment(environment);
        PushConfig pushConfig = new PushConfig(pushChannel, environment, accountType);
        // 注册事件管理
        registerModules();

        // pushConfig goes on the bus after the module handlers registered just above.
        EventBus.getInstance().register(pushConfig);
        PushState pushState = PushState.INSTANCE;
        // init starts PushState only when isReady reports true; otherwise it leaves it alone.
        if (pushState.isReady()) {
            pushState.start();
        }
        // 初始化Token管理
        TokenService.getToken(pushChannel, environment, accountType);
        // Startup tasks run last, after the token request has been issued.
        StartupTask.run();

    }

    /**
     * 禁用在线推送
     */
    public static void disablePush() {
        // This touches only online push and is not wrapped in a try like the offline calls.
        OnlinePushManager.getInstance().setEnabled(false);
    }

    /**
     * 取消注册Activity
     */
    public static void unregisterActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        FloatingViewScheduler.getInstance().detachFromActivity(activity);
    }

    /**
     * 更新Context
     */
    public static synchronized void updateContext(final Context pContext) {
        // If this is called before init, it also performs the one-time module registration, and
        // the registerModules call inside init then does nothing. A later init still overwrites
        // appContext with its own context.
        appContext = pContext;
        registerModules();
    }

    /**
     * 开启离线推送
     */
    public static void enableOfflinePush() {
        try {
            OfflinePushManager.enable();
        } catch (Throwable e) {
            LogUtil.e("TMEPush", "enable offline push failed", e);
        }
    }

    /**
     * 开启在线推送
     */
    public static void enablePush() {
        OnlinePushManager.getInstance().setEnabled(true);
    }

    /**
     * 注册各模块,只执行一次
     */
    public static void registerModules() {
        // This method is not synchronized itself, and its only guard is this volatile flag.
        if (modulesRegistered) {
            return;
        }
        modulesRegistered = true;

        // Eight handlers are registered in this fixed order, each as a new instance.
        EventBus.getInstance().register(new NotificationHandler());
        EventBus.getInstance().register(new QrCodeModule());
        EventBus.getInstance().register(new StreamModule());
        EventBus.getInstance().register(new StartupModule());
        EventBus.getInstance().register(new StayOnTopCenter());
        EventBus.getInstance().register(new SimulationBannerCenter());
        EventBus.getInstance().register(new DynamicMessageModule());
        EventBus.getInstance().register(new MessageShareModule());
    }
    /**
     * 请求OPPO通知权限
     */
    public static void requestOppoNotificationPermission() {
        try {
            // Delegates to OfflinePushManager, and any Throwable is logged rather than rethrown.
            OfflinePushManager.requestOppoNotificationPermission();
        } catch (Throwable e) {
            LogUtil.e("TMEPush", "request oppo notification permission failed", e);
        }
    }
}
