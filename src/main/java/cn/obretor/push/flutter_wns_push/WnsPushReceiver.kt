/*
 * Receives push callbacks from TMEPushReceiver and relays them to Dart over the plugin's channel.
 * Notification callbacks share sendNotificationEvent, which tags each message with one of four
 * type codes; clicks are also stored as the plugin's pending message, so a tap that arrives while
 * no engine is attached can still be fetched through getInitialWnsPushMsg. Registration tokens and
 * payload messages go out as their own channel methods, and nothing is sent while no plugin
 * instance is attached.
 */
package cn.obretor.push.flutter_wns_push

import com.lordaren.push.push.bean.CommandResult
import com.lordaren.push.push.bean.NotificationMessage
import com.lordaren.push.push.bean.PayloadMessage
import com.lordaren.push.push.component.receiver.TMEPushReceiver

class WnsPushReceiver : TMEPushReceiver() {
    companion object {
        /**
         * Values sent as the type field of notificationMessageEvent, so Dart can tell arrival,
         * display, click and deletion apart.
         */
        val ARRIVED_TYPE = 1 // 到达通知栏
        val SHOWED_TYPE = 2 // 展示通知栏
        val CLICKED_TYPE = 3 // 通知栏点击
        val DELETED_TYPE = 4 // 通知栏删除
    }

    /**
     * Builds the event map from the message fields plus the type; message is dereferenced with !!,
     * so a null message throws before anything is stored or sent.
     */
    fun sendNotificationEvent(type: Int, message: NotificationMessage?) {
        val args = mapOf(
            "scheme" to message!!.scheme,
            "payload" to message.payload,
            "title" to message.title,
            "body" to message.body,
            "messageId" to message.messageId,
            "statTag" to message.statTag,
            "type" to type
        )
        // Only clicks are saved, and a newer click overwrites an older one that was never fetched.
        if (type == CLICKED_TYPE) {
            WnsPushPlugin.setPendingMessage(args)
        }
        // The ?. chain skips sending when no plugin is attached, while a click stored above stays
        // available for later.
        WnsPushPlugin.getInstance()?.getChannel()?.invokeMethod("notificationMessageEvent", args)
    }

    override fun onCommandResultReceived(commandResult: CommandResult?) {
    }

    /**
     * The token is passed on unchanged, possibly null, as the argument of onDeviceRegistered.
     */
    override fun onDeviceRegistered(token: String?) {
        WnsPushPlugin.getInstance()?.getChannel()?.invokeMethod("onDeviceRegistered", token)
    }

    override fun onNotificationMessageArrived(notificationMessage: NotificationMessage?) {
        // 到达通知栏
        sendNotificationEvent(ARRIVED_TYPE, notificationMessage)
    }

    override fun onNotificationMessageClicked(notificationMessage: NotificationMessage?) {
        // 通知栏点击
        sendNotificationEvent(CLICKED_TYPE, notificationMessage)
    }

    override fun onNotificationMessageDeleted(notificationMessage: NotificationMessage?) {
        // 通知栏删除
        sendNotificationEvent(DELETED_TYPE, notificationMessage)
    }

    override fun onNotificationMessageShowed(notificationMessage: NotificationMessage?) {
        // 展示通知栏
        sendNotificationEvent(SHOWED_TYPE, notificationMessage)
    }

    override fun onPayloadMessageReceived(payloadMessage: PayloadMessage?) {
        val plugin = WnsPushPlugin.getInstance()
        // Unlike clicks, payloads are not stored, so a payload received while no plugin is
        // attached is not delivered later.
        if (plugin != null) {
            val args = mapOf(
                "payload" to payloadMessage!!.payload,
                "messageId"  to payloadMessage.messageId,
                "statTag" to payloadMessage.statTag
            )
            plugin.getChannel().invokeMethod("onPayloadMessageReceived", args)
        }
    }

}
