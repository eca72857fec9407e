// Stand-in for the Flutter engine (io.flutter, outside code): what FlutterActivity and FlutterFragment share: finding the engine (cached id,
// provideFlutterEngine, or a new one), attaching it to the Activity, showing a FlutterView, starting the Dart
// entrypoint, passing lifecycle and Activity events on, and letting the engine go.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

final class FlutterActivityAndFragmentDelegate implements ExclusiveAppComponent<Activity> {
    interface Host {
        Activity getActivity();

        Lifecycle getLifecycle();

        String getCachedEngineId();

        FlutterEngine provideFlutterEngine(Context context);

        void configureFlutterEngine(FlutterEngine flutterEngine);

        void cleanUpFlutterEngine(FlutterEngine flutterEngine);

        boolean shouldDestroyEngineWithHost();

        boolean shouldAttachEngineToActivity();

        RenderMode getRenderMode();

        TransparencyMode getTransparencyMode();

        String getInitialRoute();

        String getDartEntrypointFunctionName();

        void detachFromFlutterEngine();
    }

    private final Host host;
    FlutterEngine flutterEngine;
    FlutterView flutterView;
    boolean isFlutterEngineFromHost;
    private boolean attachedToActivity;

    FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    void onAttach(Context context) {
        setupFlutterEngine(context);
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().attachToActivity(this, host.getLifecycle());
            attachedToActivity = true;
        }
        host.configureFlutterEngine(flutterEngine);
    }

    private void setupFlutterEngine(Context context) {
        String cachedEngineId = host.getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            isFlutterEngineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '"
                        + cachedEngineId + "'");
            }
            return;
        }
        flutterEngine = host.provideFlutterEngine(context);
        if (flutterEngine != null) {
            isFlutterEngineFromHost = true;
            return;
        }
        flutterEngine = new FlutterEngine(context, null, false);
        isFlutterEngineFromHost = false;
    }

    FlutterView onCreateView(Context context) {
        flutterView = new FlutterView(context, host.getRenderMode(), host.getTransparencyMode());
        flutterView.attachToFlutterEngine(flutterEngine);
        return flutterView;
    }

    /** Runs the Dart entrypoint unless the engine already runs one (a cached or provided engine usually does). */
    void onStart() {
        if (flutterEngine == null || flutterEngine.getDartExecutor().isExecutingDart()) {
            return;
        }
        String initialRoute = host.getInitialRoute();
        if (initialRoute != null) {
            navigation().invokeMethod("setInitialRoute", initialRoute);
        }
        flutterEngine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(), host.getDartEntrypointFunctionName()));
    }

    private MethodChannel navigation() {
        return new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation", JSONMethodCodec.INSTANCE);
    }

    void onResume() {
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    void onPause() {
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsInactive();
        }
    }

    void onStop() {
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsPaused();
        }
    }

    void onDestroyView() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
    }

    /** Detaches the Activity, lets the host clean up, and destroys the engine if the host says so. */
    void onDetach() {
        if (flutterEngine == null) {
            return;
        }
        if (attachedToActivity) {
            Activity activity = host.getActivity();
            if (activity != null && activity.isChangingConfigurations()) {
                flutterEngine.getActivityControlSurface().detachFromActivityForConfigChanges();
            } else {
                flutterEngine.getActivityControlSurface().detachFromActivity();
            }
            attachedToActivity = false;
        }
        host.cleanUpFlutterEngine(flutterEngine);
        if (host.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
            if (host.getCachedEngineId() != null) {
                FlutterEngineCache.getInstance().remove(host.getCachedEngineId());
            }
        }
        flutterEngine = null;
        flutterView = null;
    }

    /** Back goes to Dart as "popRoute" on "flutter/navigation". */
    void onBackPressed() {
        if (flutterEngine != null) {
            navigation().invokeMethod("popRoute", null);
        }
    }

    void onNewIntent(Intent intent) {
        if (flutterEngine != null && attachedToActivity) {
            flutterEngine.getActivityControlSurface().onNewIntent(intent);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (flutterEngine != null && attachedToActivity) {
            flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
        }
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (flutterEngine != null && attachedToActivity) {
            flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void onUserLeaveHint() {
        if (flutterEngine != null && attachedToActivity) {
            flutterEngine.getActivityControlSurface().onUserLeaveHint();
        }
    }

    /** Another host attached to the engine: this one lets it go. */
    @Override
    public void detachFromFlutterEngine() {
        host.detachFromFlutterEngine();
    }

    @Override
    public Activity getAppComponent() {
        return host.getActivity();
    }
}
