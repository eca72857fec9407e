// Stand-in for the home_widget Flutter plugin (es.antonborri.home_widget, outside code): widget data in shared preferences, shared by Dart (channel "home_widget") and the widget providers;
// a widget's launch link (HomeWidgetLaunchIntent) reaches Dart as the plugin hands it on: "initiallyLaunchedFromHomeWidget" answers the link the activity was started with,
// a link arriving at the running activity goes to Dart on the event channel "home_widget/updates" (Dart's widgetClicked stream).
package es.antonborri.home_widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class HomeWidgetPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
        EventChannel.StreamHandler, PluginRegistry.NewIntentListener {
    public static final String PREFERENCES = "HomeWidgetPreferences";
    public static final String CHANNEL = "home_widget";

    /** Kotlin-style companion, so Java callers write HomeWidgetPlugin.Companion.getData(context). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public SharedPreferences getData(Context context) {
            return HomeWidgetPlugin.getData(context);
        }
    }

    private MethodChannel channel;
    private Context context;
    private Activity activity;
    private EventChannel.EventSink events;

    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
        new EventChannel(binding.getBinaryMessenger(), CHANNEL + "/updates").setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "saveWidgetData": {
                String id = call.argument("id");
                Object data = call.argument("data");
                if (id == null) {
                    result.error("-1", "InvalidArguments saveWidgetData must be called with id and data", null);
                    return;
                }
                SharedPreferences.Editor editor = getData(context).edit();
                if (data == null) {
                    editor.remove(id);
                } else if (data instanceof Boolean) {
                    editor.putBoolean(id, (Boolean) data);
                } else if (data instanceof Integer) {
                    editor.putInt(id, (Integer) data);
                } else if (data instanceof Long) {
                    editor.putLong(id, (Long) data);
                } else if (data instanceof Double) {
                    editor.putLong(id, Double.doubleToRawLongBits((Double) data));
                } else {
                    editor.putString(id, data.toString());
                }
                result.success(editor.commit());
                return;
            }
            case "getWidgetData": {
                String id = call.argument("id");
                Object defaultValue = call.argument("defaultValue");
                Object value = id == null ? null : getData(context).getAll().get(id);
                result.success(value != null ? value : defaultValue);
                return;
            }
            case "updateWidget": {
                String className = call.argument("qualifiedAndroidName");
                if (className == null) {
                    String name = call.argument("android");
                    if (name == null) {
                        name = call.argument("name");
                    }
                    className = name == null ? null
                            : (name.contains(".") ? name : context.getPackageName() + "." + name);
                }
                if (className == null) {
                    result.error("-3", "No widget class given", null);
                    return;
                }
                try {
                    Class<?> provider = Class.forName(className);
                    Intent intent = new Intent(context, provider);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] ids = AppWidgetManager.getInstance(context)
                            .getAppWidgetIds(new ComponentName(context, provider));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(intent);
                    result.success(true);
                } catch (ClassNotFoundException e) {
                    result.error("-3", "No Widget found with Name " + className, null);
                }
                return;
            }
            case "initiallyLaunchedFromHomeWidget": {
                Intent intent = activity == null ? null : activity.getIntent();
                if (intent != null && HomeWidgetLaunchIntent.HOME_WIDGET_LAUNCH_ACTION.equals(intent.getAction())) {
                    result.success(intent.getData() == null ? "" : intent.getData().toString());
                } else {
                    result.success(null);
                }
                return;
            }
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.events = events;
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        if (events != null && HomeWidgetLaunchIntent.HOME_WIDGET_LAUNCH_ACTION.equals(intent.getAction())) {
            events.success(intent.getData() == null ? (Object) true : intent.getData().toString());
        }
        return events != null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        binding.addOnNewIntentListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }
}
