// Stand-in for the Flutter engine (io.flutter, outside code): holds the registered PlatformView factories and serves Dart's "create"/"dispose"
// calls on the "flutter/platform_views" channel (create args: id, viewType, params; params as bytes are decoded
// with the factory's codec, anything else is passed as is).
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();
    private Context context;

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    /** The context new views are made with (the attached activity, else the application). */
    public void attach(Context context, BinaryMessenger messenger) {
        this.context = context;
        new MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE)
                .setMethodCallHandler(this::onMethodCall);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "create": {
                int id = call.<Number>argument("id").intValue();
                String viewType = call.argument("viewType");
                PlatformViewFactory factory = factories.get(viewType);
                if (factory == null) {
                    result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                    return;
                }
                if (views.get(id) != null) {
                    result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                    return;
                }
                Object params = call.argument("params");
                if (params instanceof byte[] && factory.getCreateArgsCodec() != null) {
                    params = factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap((byte[]) params));
                }
                views.put(id, factory.create(context, id, params));
                result.success(id);
                return;
            }
            case "dispose": {
                Object args = call.arguments;
                int id = (args instanceof Number ? (Number) args : call.<Number>argument("id")).intValue();
                PlatformView view = views.get(id);
                if (view == null) {
                    result.error("error", "Disposing unknown platform view with id: " + id, null);
                    return;
                }
                views.remove(id);
                view.dispose();
                result.success(null);
                return;
            }
            default:
                result.notImplemented();
        }
    }
}
