/*
 * Forwards assist broadcasts to Dart, invoking onAssisted with the assist type only when a plugin
 * is attached and the broadcast names this app's own package.
 */
package cn.obretor.push.flutter_wns_push

import com.lordaren.push.matrix.interprocess.broadcast.MatrixReceiver

class WnsNotifyReceiver : MatrixReceiver() {
    override fun onAssisted(assistType: Int, pkgName: String?) {
        WnsPushPlugin.getInstance()?.let { plugin ->
            if (pkgName == plugin.getApplicationContext().packageName) {
                plugin.getChannel().invokeMethod("onAssisted", assistType)
            }
        }
    }
}
