package cn.obretor.bodian;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.lordaren.fireeye.crash.crashmodule.CrashManager;
import com.lordaren.fireeye.lib.base.FireEye;
import com.lordaren.fireeye.memory.MemoryPlugin;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.bridge.AnalyticsPlugin;
import com.lordaren.push.bridge.DartLayerPlugin;
import com.lordaren.push.bridge.KantRouteDelegate;
import com.lordaren.push.engine.KantEngineManager;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.host.ActivityHolder;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.oe.ActivityTracker;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.xrouter.DartCallChannel;
import com.lordaren.push.xrouter.EventBusChannel;
import com.lordaren.push.xrouter.XRouterEventHandler;
import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.ThirdPartyPushManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The application: starts the SDKs and owns the one Flutter engine, cached under {@link #ENGINE_ID}, that
 * MainActivity, FlutterRootActivity and the home-screen widgets share.
 */
public class App extends Application {
    public static final String TAG = "App";
    public static final String ENGINE_ID = "main";

    public static App mApp;
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Application getAppApplication() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        Utils.init(this);
        AppContext.updateContext(this);
        FireEye.init(new FireEye.Builder(this, getPackageName())
                .addPlugin(new MemoryPlugin())
                .build()).start();
        AppManager.init(this, false, "", "", new AppManager.AppStateListener() {
            @Override
            public boolean canProceed() {
                return true;
            }

            @Override
            public void onResult(boolean success, String errMsg) {
                PushLog.info(TAG, "app state success:" + success + " " + errMsg);
            }
        });
        // the player services (and the media button receiver) start once the user has agreed to the terms
        if (FlutterPrefs.getBoolean2("agreeAcp")) {
            AppManager.startServices();
        }
        CrashManager.init(1, this, false, null, null, "").startAllMonitor();
        Global.init(this, null);
        Global.setNotifyPushByBroadcast(true);
        ThirdPartyPushManager.init();
        KantEngineManager.init(this);
        registerActivityLifecycleCallbacks(ActivityTracker.instance);
        ActivityHolder.setPageNavigator(new KantRouteDelegate());
        new HeadsetControlReceiver().register();
    }

    /** The cached engine, made on first use (the engine adds the plugins of GeneratedPluginRegistrant itself). */
    public FlutterEngine getFlutterEngine() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine == null) {
            engine = new FlutterEngine(this);
            DartLayerPlugin.attach(engine);
            AnalyticsPlugin.attach(engine);
            new EventBusChannel(engine.getDartExecutor(), new XRouterEventHandler());
            new DartCallChannel(engine.getDartExecutor());
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
            KantEngineManager.createEngine(this, ENGINE_ID, engine);
        }
        return engine;
    }

    public boolean isEngineRunning() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        return engine != null && engine.getDartExecutor().isExecutingDart();
    }

    /**
     * Starts Dart's main entry point on the cached engine unless it already runs.
     *
     * @param fromActivity true when an activity is about to show the engine, false for a start in the background
     * @param source who asked (e.g. "appWidget"), for the log
     */
    public void executeDart(boolean fromActivity, String source) {
        FlutterEngine engine = getFlutterEngine();
        if (!engine.getDartExecutor().isExecutingDart()) {
            PushLog.info(TAG, "executeDart fromActivity:" + fromActivity + " source:" + source);
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        ConfigManager2.setDartStarted(true);
    }
}
