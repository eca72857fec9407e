/*
 * A Flutter plugin entry point that only logs, through Logger2, when it attaches to or detaches
 * from the engine. It sets up no channels or handlers.
 */
package com.lordaren.push.flutter2

import com.lordaren.push.flutter3.Logger2
import io.flutter.embedding.engine.plugins.FlutterPlugin

class FlutterPushPlugin : FlutterPlugin {



    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.logInfo("plugin onAttachedToEngine: " + flutterPluginBinding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Logger2.logInfo("plugin onDetachedFromEngine")

    }


}
