/*
 * Bridges the Flutter method channel named flutter_wns_push to the TMEMatrix push SDK, the badge
 * manager and the local notification helpers. Dart calls arrive in onMethodCall, which dispatches
 * on the method name, calls the matching native API and answers with true, a value or
 * notImplemented. onAttachedToEngine must run first, because it fills the lateinit context and
 * channel and publishes the instance through the companion object, where the push receivers look
 * it up to send events back to Dart. A clicked notification stored as the pending message is
 * replayed once when Dart asks for the initial message.
 */
package cn.obretor.push.flutter_wns_push

import android.content.Context
import android.text.TextUtils
import androidx.annotation.NonNull
import com.lordaren.push.badge.BadgeManager
import com.lordaren.push.app2.LogHub
import com.lordaren.push.matrix.TMEMatrix
import com.lordaren.push.notification2.LocalNotification
import com.lordaren.push.notification2.LocalNotifications
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

class WnsPushPlugin : FlutterPlugin, MethodCallHandler {

    companion object {
        /**
         * Set on attach and cleared on detach; null means no engine is attached, so callers going
         * through getInstance skip their channel calls.
         */
        private var instance: WnsPushPlugin? = null

        fun getInstance(): WnsPushPlugin? = instance

        /**
         * Process-wide flag, so the SDK init in the init call runs once until it is reset through
         * setInitialized, even if a new plugin instance is attached.
         */
        private var initialized: Boolean = false
        fun setInitialized(init: Boolean) {
            initialized = init
        }
        /**
         * Last clicked notification, written by the push receiver even while no engine is attached
         * and consumed by getInitialWnsPushMsg; it lives in the companion so it outlives any
         * plugin instance.
         */
        private var pendingMessage: Map<String, Any?>? = null
        fun setPendingMessage(message: Map<String, Any?>?) {
            pendingMessage = message
        }
    }

    private lateinit var channel: MethodChannel
    private lateinit var applicationContext: Context

    fun getApplicationContext(): Context {
        return applicationContext
    }

    fun getChannel(): MethodChannel {
        return channel
    }

    /**
     * Copies the top-level keys of a JSON object into a map, leaving nested values as JSONObject
     * or JSONArray. On null or malformed input the exception is printed and an empty map is
     * returned, which callers treat as nothing to do. Example: {"id":5,"title":"Hi"} maps id to
     * the Int 5 and title to "Hi".
     */
    fun parseJsonToMap(jsonString: String?): HashMap<String, Any> {
        try {
            val jsonObject = JSONObject(jsonString)
            val keys = jsonObject.keys()
            val hashMap = HashMap<String, Any>()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject[key]
                hashMap[key] = value
            }
            return hashMap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return HashMap()
    }

    fun setApplicationContext(applicationContext: Context) {
        this.applicationContext = applicationContext
    }

    fun setChannel(channel: MethodChannel) {
        this.channel = channel
    }

    /**
     * Must run before any other member is used, since it fills the lateinit context and channel;
     * instance is published last, so receivers only ever see a channel whose handler is already
     * set.
     */
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        setApplicationContext(flutterPluginBinding.applicationContext)
        setChannel(MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_wns_push"))
        channel.setMethodCallHandler(this)
        instance = this
    }

    /**
     * Clears the handler and the shared instance so receivers stop calling into a detached engine;
     * initialized and pendingMessage keep their values in the companion.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        instance = null
    }

    /**
     * Each branch answers the call exactly once, and unknown names fall through to notImplemented.
     * Missing arguments are read as null and mostly lead to the off or skip path rather than an
     * error.
     */
    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else if (call.method == "init") {
            // A repeated init only returns true without calling TMEMatrix again, because the flag
            // lives in the companion rather than in this instance.
            if (!initialized) {
                TMEMatrix.init(applicationContext, TMEMatrix.Config(), null)
                TMEMatrix.initOfflinePush(applicationContext)
                initialized = true
            }
            result.success(true)
        } else if (call.method == "updateConfig") {
            val uid: String? = call.argument("uid")
            val alias: String? = call.argument("alias")
            val userAgent: String? = call.argument("userAgent")
            val q36: String? = call.argument("q36")
            val customInfo: Map<String, String>? = call.argument("custom_info")

            // A fresh Config carries only the arguments that were supplied; any argument left null
            // is not set, and custom_info must map strings to strings.
            val config = TMEMatrix.Config()
            if (q36 != null) {
                config.setQImei36(q36)
            }
            if (uid != null) {
                config.setUid(uid)
            }
            if (alias != null) {
                config.setAlias(alias)
            }
            if (userAgent != null) {
                config.setUserAgent(userAgent)
            }
            if (customInfo != null) {
                for (item in customInfo) {
                    config.putCustomInfo(item.key, item.value)
                }
            }
            TMEMatrix.updateConfig(config)
            result.success(true)
        } else if (call.method == "backgroundMode") {
            val enable: Boolean? = call.argument("background")
            // Only an explicit true enables; false and a missing argument both switch background
            // mode off, and the assist and push toggles below follow the same rule.
            if (enable == true) {
                TMEMatrix.setBackgroundMode(true)
            } else {
                TMEMatrix.setBackgroundMode(false)
            }
            result.success(true)
        } else if (call.method == "logout") {
            val uid: String? = call.argument("uid")
            // Logout sends a Config holding only the uid, which is null when the argument is
            // missing.
            val config = TMEMatrix.Config().apply {
                setUid(uid)
            }
            TMEMatrix.logout(config)
            result.success(true)
        } else if (call.method == "enableAssist") {
            val enable: Boolean? = call.argument("enable")
            if (enable == true) {
                TMEMatrix.enableAssist()
            } else {
                TMEMatrix.disableAssist()
            }
            result.success(true)
        } else if (call.method == "isAssistDisabled") {
            result.success(TMEMatrix.isAssistDisabled())
        } else if (call.method == "enableOnlinePush") {
            val enable: Boolean? = call.argument("enable")
            if (enable == true) {
                TMEMatrix.enableOnlinePush()
            } else {
                TMEMatrix.disableOnlinePush()
            }
            result.success(true)
        } else if (call.method == "enableOfflinePush") {
            val enable: Boolean? = call.argument("enable")
            if (enable == true) {
                TMEMatrix.enableOfflinePush()
            } else {
                TMEMatrix.disableOfflinePush()
            }
            result.success(true)
        } else if (call.method == "setBadge") {
            val number: String? = call.argument("number")
            // Only digit strings are applied, so "12" sets the badge to 12 while "-1" or "3a" are
            // ignored; the call returns true either way.
            if (number != null && TextUtils.isDigitsOnly(number)) {
                BadgeManager.setBadgeCount(applicationContext, number.toInt())
            }
            result.success(true)
        } else if (call.method == "sendLocalNotification") {
            val localNotification: String? = call.argument("local_notification")
            // An unparsable or empty JSON string yields an empty map, so no notification is shown
            // but the call still succeeds.
            val json: HashMap<String, Any> = parseJsonToMap(localNotification)
            if (!json.isEmpty()) {
                // The Android JSON parser returns an Int for numbers within the Int range and a
                // Long beyond it, so these casts expect id as a small number and fireTime as one
                // past the Int range; title, content and extra may be absent and then become null.
                val id: Int = json["id"] as Int
                val title: String? = json["title"] as String?
                val content: String? = json["content"] as String?
                val fireTime: Long = json["fireTime"] as Long
                val extra: String? = json["extra"] as String?
                val localNoti = LocalNotification(id, title, content, fireTime, extra)
                LocalNotifications.showNotification(applicationContext, localNoti)
            }
            result.success(true)
        } else if (call.method == "clearLocalNotification") {
            val id: Int? = call.argument("id")
            // A missing id or an id of zero or below is ignored, so only positive ids are
            // cancelled.
            if (id != null && id > 0) {
                LocalNotifications.cancelById(applicationContext, id)
            }
            result.success(true)
        } else if (call.method == "clearAllLocalNotification") {
            LocalNotifications.cancelAll(applicationContext)
            result.success(true)
        } else if (call.method == "getInitialWnsPushMsg") {
            LogHub.log(
                "test",
                mapOf(
                    "lastClickMsg" to "lastClickMsg===" + pendingMessage,
                    "lastClickMsgnull" to (pendingMessage == null).toString(),
                )
            )
            // The stored click goes out as a notificationMessageEvent on the channel, not in the
            // result, and is then cleared so a second call replays nothing; the result is true
            // whether or not a message was pending.
            pendingMessage?.let {
                channel.invokeMethod("notificationMessageEvent", it) 
                pendingMessage = null
            }
            result.success(true)
        } else if (call.method == "getDeviceId") {
            result.success(TMEMatrix.getDeviceId())
        } else {
            result.notImplemented()
        }
    }
}
