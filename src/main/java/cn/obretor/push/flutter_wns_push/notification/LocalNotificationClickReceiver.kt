package cn.obretor.push.flutter_wns_push.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.obretor.push.flutter_wns_push.WnsPushPlugin
import cn.obretor.push.flutter_wns_push.WnsPushReceiver

/**
 * Click on a local notification (LocalNotifications puts title, content and extra in the intent):
 * opens the app and reports the click to Dart like a clicked push message, keeping it for
 * getInitialWnsPushMsg when Dart is not attached yet.
 */
class LocalNotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val args = mapOf(
            "title" to intent?.getStringExtra("title"),
            "body" to intent?.getStringExtra("content"),
            "payload" to intent?.getStringExtra("extra"),
            "scheme" to null,
            "messageId" to 0L,
            "statTag" to "local",
            "type" to WnsPushReceiver.CLICKED_TYPE
        )
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launch)
        }
        val plugin = WnsPushPlugin.getInstance()
        if (plugin != null) {
            plugin.getChannel().invokeMethod("notificationMessageEvent", args)
        } else {
            WnsPushPlugin.setPendingMessage(args)
        }
    }
}
