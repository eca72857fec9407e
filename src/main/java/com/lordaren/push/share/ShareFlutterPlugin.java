/*
 * Ties the object returned by SharePlugin.getInstance() to the Flutter plugin lifecycle by
 * forwarding engine and activity callbacks to it. Engine attach supplies the application context
 * and binary messenger, with no activity yet. Activity attach then supplies the activity and its
 * binding, and registers the handler for activity results. A configuration change runs the full
 * detach and later the full attach, so the handler receives both its config-change callback and
 * the ordinary one.
 */
package com.lordaren.push.share;

import android.content.Intent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

public class ShareFlutterPlugin implements FlutterPlugin, ActivityAware, PluginRegistry.NewIntentListener {

    public ActivityPluginBinding activityBinding;
    public final SharePlugin shareHandler = SharePlugin.getInstance();

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        shareHandler.setActivity(binding.getActivity());
        shareHandler.onAttachedToActivity(binding);
        activityBinding = binding;
        activityBinding.addActivityResultListener(shareHandler);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        shareHandler.setContext(binding.getApplicationContext());
        shareHandler.setActivity(null);
        shareHandler.attachChannel(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromActivity() {
        shareHandler.onDetachedFromActivity();
        shareHandler.setActivity(null);
        // This needs onAttachedToActivity to have run first, because the stored binding is
        // dereferenced here.
        activityBinding.removeActivityResultListener(shareHandler);
        activityBinding = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        shareHandler.onDetachedFromActivityForConfigChanges();
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        shareHandler.detachChannel();
        shareHandler.setActivity(null);
    }

    @Override
    public boolean onNewIntent(@NonNull Intent intent) {
        shareHandler.onNewIntent(intent);
        // Returning false reports the intent as not consumed.
        return false;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        shareHandler.onReattachedToActivityForConfigChanges(binding);
        onAttachedToActivity(binding);
    }
}
