// Stand-in for the Flutter engine (io.flutter, outside code): an engine's plugins and the Activity attached to it.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import io.flutter.Log;
import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import io.flutter.plugin.common.PluginRegistry.UserLeaveHintListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
    private static final String TAG = "FlutterEngineCxnRegstry";
    private final Context appContext;
    private final FlutterEngine engine;
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final Map<Class<? extends FlutterPlugin>, ActivityAware> activityAwarePlugins = new LinkedHashMap<>();
    private ExclusiveAppComponent<Activity> exclusiveActivity;
    private Binding activityBinding;
    private boolean waitingForActivityReattachment;

    FlutterEngineConnectionRegistry(Context appContext, FlutterEngine engine) {
        this.appContext = appContext;
        this.engine = engine;
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, engine, engine.getDartExecutor(),
                engine.getRenderer(), engine.getPlatformViewsController().getRegistry());
    }

    // ---- plugins ----

    @Override
    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine (" + engine + ").");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware) {
            ActivityAware aware = (ActivityAware) plugin;
            activityAwarePlugins.put(plugin.getClass(), aware);
            if (activityBinding != null) {
                aware.onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    public void add(Set<FlutterPlugin> plugins) {
        for (FlutterPlugin plugin : plugins) {
            add(plugin);
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.get(pluginClass);
        if (plugin == null) {
            return;
        }
        ActivityAware aware = activityAwarePlugins.remove(pluginClass);
        if (aware != null && activityBinding != null) {
            aware.onDetachedFromActivity();
        }
        plugin.onDetachedFromEngine(pluginBinding);
        plugins.remove(pluginClass);
    }

    @Override
    public void remove(Set<Class<? extends FlutterPlugin>> pluginClasses) {
        for (Class<? extends FlutterPlugin> pluginClass : pluginClasses) {
            remove(pluginClass);
        }
    }

    @Override
    public void removeAll() {
        remove(new HashSet<>(plugins.keySet()));
        plugins.clear();
    }

    void destroy() {
        detachFromActivity();
        removeAll();
    }

    // ---- the attached Activity ----

    @Override
    public void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle) {
        if (this.exclusiveActivity != null && this.exclusiveActivity != exclusiveActivity) {
            this.exclusiveActivity.detachFromFlutterEngine();
        }
        if (activityBinding != null) {
            detachFromActivity();
        }
        this.exclusiveActivity = exclusiveActivity;
        Activity activity = exclusiveActivity.getAppComponent();
        activityBinding = new Binding(activity, lifecycle);
        engine.getPlatformViewsController().setContext(activity);
        boolean reattach = waitingForActivityReattachment;
        waitingForActivityReattachment = false;
        for (ActivityAware aware : new ArrayList<>(activityAwarePlugins.values())) {
            if (reattach) {
                aware.onReattachedToActivityForConfigChanges(activityBinding);
            } else {
                aware.onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    public void detachFromActivityForConfigChanges() {
        if (activityBinding == null) {
            Log.e(TAG, "Attempted to detach plugins from an Activity when no Activity was attached.");
            return;
        }
        waitingForActivityReattachment = true;
        for (ActivityAware aware : new ArrayList<>(activityAwarePlugins.values())) {
            aware.onDetachedFromActivityForConfigChanges();
        }
        clearActivity();
    }

    @Override
    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (ActivityAware aware : new ArrayList<>(activityAwarePlugins.values())) {
            aware.onDetachedFromActivity();
        }
        clearActivity();
    }

    private void clearActivity() {
        exclusiveActivity = null;
        activityBinding = null;
        engine.getPlatformViewsController().setContext(appContext);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        if (activityBinding == null) {
            Log.e(TAG, "Attempted to notify ActivityAware plugins of onRequestPermissionsResult, but no Activity was attached.");
            return false;
        }
        boolean handled = false;
        for (RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.permissionListeners)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResult) || handled;
        }
        return handled;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityBinding == null) {
            Log.e(TAG, "Attempted to notify ActivityAware plugins of onActivityResult, but no Activity was attached.");
            return false;
        }
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(activityBinding.resultListeners)) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityBinding == null) {
            Log.e(TAG, "Attempted to notify ActivityAware plugins of onNewIntent, but no Activity was attached.");
            return;
        }
        for (NewIntentListener listener : new ArrayList<>(activityBinding.intentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onUserLeaveHint() {
        if (activityBinding == null) {
            return;
        }
        for (UserLeaveHintListener listener : new ArrayList<>(activityBinding.leaveHintListeners)) {
            listener.onUserLeaveHint();
        }
    }

    private static final class Binding implements ActivityPluginBinding {
        private final Activity activity;
        private final Lifecycle lifecycle;
        final List<ActivityResultListener> resultListeners = new ArrayList<>();
        final List<RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
        final List<NewIntentListener> intentListeners = new ArrayList<>();
        final List<UserLeaveHintListener> leaveHintListeners = new ArrayList<>();

        Binding(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = lifecycle;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            return lifecycle;
        }

        @Override
        public void addActivityResultListener(ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(ActivityResultListener listener) {
            resultListeners.remove(listener);
        }

        @Override
        public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionListeners.remove(listener);
        }

        @Override
        public void addOnNewIntentListener(NewIntentListener listener) {
            intentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(NewIntentListener listener) {
            intentListeners.remove(listener);
        }

        @Override
        public void addOnUserLeaveHintListener(UserLeaveHintListener listener) {
            leaveHintListeners.add(listener);
        }

        @Override
        public void removeOnUserLeaveHintListener(UserLeaveHintListener listener) {
            leaveHintListeners.remove(listener);
        }
    }
}
