// Stand-in for the Flutter engine (io.flutter, outside code): makes engines that share one app bundle, each already running its Dart entrypoint.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
        this(context, null);
    }

    public FlutterEngineGroup(Context context, String[] dartVmArgs) {
    }

    public FlutterEngine createAndRunDefaultEngine(Context context) {
        return createAndRunEngine(context, null);
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint dartEntrypoint) {
        return createAndRunEngine(context, dartEntrypoint, null);
    }

    /** A null entrypoint runs main(); an initial route is sent to Dart before the entrypoint starts. */
    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint dartEntrypoint, String initialRoute) {
        if (dartEntrypoint == null) {
            dartEntrypoint = DartExecutor.DartEntrypoint.createDefault();
        }
        FlutterEngine engine = new FlutterEngine(context);
        if (initialRoute != null) {
            new MethodChannel(engine.getDartExecutor(), "flutter/navigation", JSONMethodCodec.INSTANCE)
                    .invokeMethod("setInitialRoute", initialRoute);
        }
        engine.getDartExecutor().executeDartEntrypoint(dartEntrypoint);
        return engine;
    }

}
