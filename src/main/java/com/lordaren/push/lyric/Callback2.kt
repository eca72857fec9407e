package com.lordaren.push.lyric

import io.flutter.plugin.common.MethodChannel

/**
 * Reply of a call to Dart where only the success value matters; error and notImplemented are
 * ignored unless overridden.
 */
abstract class Callback2 : MethodChannel.Result {
    abstract override fun success(result: Any?)

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

    override fun notImplemented() {}
}
