/*
 * Singleton Flutter plugin that connects native playback, media-session, lock-screen and
 * desk-lyric code to the Dart side in both directions. Outgoing calls build plain maps or strings
 * and go through invokeMethod, which moves them onto the main looper; the private Result classes
 * then adapt Dart's replies, for example by updating toggleMode, chaining a collect request or
 * feeding list callbacks. Incoming calls arrive in onMethodCall, which sends each method name to
 * the matching native controller and answers Dart. onAttachedToEngine must run before
 * onDetachedFromEngine, and bindChannel supplies the MethodChannel that every outgoing call needs.
 */
package com.lordaren.push.audio

import android.app.Activity
import android.media.MediaDescription
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import cn.zenrevik.player.lockscreen.LockScreenReceiver

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.lordaren.push.app.AppManager
import com.lordaren.push.carlink.MediaSessionBridge
import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.log.PushLog
import com.lordaren.push.lyric.Callback2
import com.lordaren.push.desklyric.DeskLyricController
import com.lordaren.push.desklyric.FloatPermissionHelper
import com.lordaren.push.mediasession.CollectApi
import com.lordaren.push.mediasession.PlayerBridge
import com.lordaren.push.notify.MusicNotifier
import com.lordaren.push.remote3.UserManager
import com.lordaren.push.util.DeviceChecker

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.Serializable

import kotlin.jvm.JvmField

object ScreenViewPlugin : BaseMethodChannelPlugin() {

    /**
     * Used by invokeMethod to move calls made on background threads onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned only in onAttachedToEngine; calling onDetachedFromEngine before that throws because
     * a lateinit property is read before it is set.
     */
    private lateinit var eventChannel: EventChannel

    /**
     * Written by the changeToggleMode call from Dart and by the replies to currentPlayMode and
     * setPlayMode.
     */
    @JvmField
    var toggleMode = 0

    @JvmField
    val instance: ScreenViewPlugin = this

    /**
     * Null until Dart starts listening on the MyScreenStateEvents stream.
     */
    @JvmField
    var eventSink: EventChannel.EventSink? = null

    /**
     * Runs from the task queued in ensureConnected, so readiness is checked again and the call can
     * be queued once more.
     */
    private fun retryConnectedCheck(result: MethodChannel.Result?) {
        ensureConnected(result)
    }

    /**
     * Reads channel when the posted runnable runs, not when it was posted.
     */
    private fun invokeOnMainChannel(method: String, args: Any?, result: MethodChannel.Result?) {
        channel?.invokeMethod(method, args, result)
    }

    /**
     * Each wrapper from here to stopMusicServiceCompat just forwards to the AudioPlayerPlugin
     * handler it calls; this one and stopMusicServiceCompat both call onClickPause.
     */
    fun stopMusicService() {
        AudioPlayerPlugin.onClickPause()
    }

    fun resumeMusicService() {
        AudioPlayerPlugin.onClickPlayPause()
    }

    fun startMusicService() {
        AudioPlayerPlugin.onClickNext()
    }

    fun startDeskLyric() {
        AudioPlayerPlugin.onClickPre()
    }

    fun stopDeskLyric() {
        AudioPlayerPlugin.onClickResume()
    }

    fun stopMusicServiceCompat() {
        AudioPlayerPlugin.onClickPause()
    }

    /**
     * Takes two round trips. Dart first answers isCollected, then IsCollectedResult calls
     * collectMusic, and the caller's result gets the reply to that second call. For example, a
     * reply of 1 leads to collectMusic(musicId, true).
     */
    fun checkCollected(musicId: String, result: MethodChannel.Result?) {
        queryCollected(musicId, IsCollectedResult(musicId, result))
    }

    /**
     * The arguments are a formatted string, not a map. For musicId 42 with cancel true the string
     * is {"musicId": "42", "cancel": "true"}, and %b turns a null cancel into "false".
     */
    fun collectMusic(musicId: String, cancel: Boolean?, result: MethodChannel.Result?) {
        invokeMethod(
            "collectMusic",
            """{"musicId": "%s", "cancel": "%b"}""".format(
                musicId,
                cancel
            ),
            CollectResult(result)
        )
    }

    /**
     * Dart's list goes to callback through ChildrenResult; on error or notImplemented the callback
     * never runs.
     */
    fun requestChildren(
        parentId: String,
        options: Map<String, *>,
        callback: ((List<Map<String, *>>) -> Unit)?
    ) {
        invokeMethod(
            "onLoadChildren",
            mapOf(
                "parentId" to parentId,
                "options" to options
            ),
            ChildrenResult(callback)
        )
    }

    /**
     * Same pattern as requestChildren but for getMusicList. An error reply means the callback is
     * never called.
     */
    fun requestMusicList(
        pageIndex: Int,
        type: String,
        callback: ((List<Map<String, Any>>) -> Unit)?
    ) {
        invokeMethod(
            "getMusicList",
            mapOf(
                "pageIndex" to pageIndex,
                "type" to type
            ),
            MusicListResult(callback)
        )
    }

    /**
     * Turns the Bundle into a plain map, because the Flutter standard codec cannot encode a Bundle
     * or a MediaDescription.
     */
    fun sendMediaSessionEvent(
        method: String,
        arguments: Map<String, *>?,
        extras: Bundle?
    ) {

        val extraKeys = extras?.keySet()
        val extrasMap = mutableMapOf<String, Any?>()

        // Only Number, String, Boolean and MediaDescription values are copied; keys holding any
        // other type are dropped.
        extraKeys?.forEach { key ->
            val value = extras?.get(key)
            when(value) {
                is Number,
                is String,
                is Boolean -> {
                    extrasMap[key] = value as Serializable
                }
                is MediaDescription -> {
                    // A MediaDescription becomes four fields, with each CharSequence turned into a
                    // String or null.
                    extrasMap[key] = mapOf(
                        "mediaId" to value.mediaId,
                        "title" to value.title?.toString(),
                        "subtitle" to value.subtitle?.toString(),
                        "description" to value.description?.toString()
                    )
                }
            }
        }

        val data = mapOf(
            "method" to method,
            "extras" to extrasMap
        )

        PushLog.info("VivoCarLink_MediaSession", "onSendEven:$data")

        // With no caller arguments, only method and extras are sent.
        if (arguments == null) {
            invokeMethod("onSendEven", data)
        } else {
            // In Map plus Map, the right operand wins on duplicate keys, so data's method and
            // extras replace any same-named keys in arguments.
            val realArguments = arguments + data
            invokeMethod("onSendEven", realArguments)
        }
    }

    fun playMusic(rid: String, type: String) {
        invokeMethod(
            "play",
            mapOf(
                "rid" to rid,
                "type" to type
            )
        )
    }

    fun sendDeskLyricOpen(toastText: String, isOpen: Boolean) {
        invokeMethod(
            "onDeskLyricOpen",
            mapOf(
                "isOpen" to isOpen,
                "toastText" to toastText
            )
        )
    }

    fun sendDeskLyricLock(toastText: String, isLock: Boolean) {
        invokeMethod(
            "onDeskLyricLock",
            mapOf(
                "isLock" to isLock,
                "toastText" to toastText
            )
        )
    }

    /**
     * Does nothing while the current track reports isShieldAll; otherwise it sends the raw Long
     * position as the argument.
     */
    fun seekMedia(position: Long) {
        val currentMusic = MusicNotifier.getInstance().currentMusic
        if (currentMusic != null && currentMusic.isShieldAll()) {
            return
        }

        invokeMethod("MediaSeek", position)
    }

    /**
     * The reply passes through CurrentPlayModeResult, which stores it in toggleMode before handing
     * it to result.
     */
    fun getCurrentPlayMode(result: MethodChannel.Result?) {
        invokeMethod(
            "currentPlayMode",
            "",
            CurrentPlayModeResult(result)
        )
    }

    /**
     * toggleMode is set from Dart's reply, not from currentPlayMode.
     */
    fun setPlayMode(currentPlayMode: Int, result: MethodChannel.Result?) {
        invokeMethod(
            "setPlayMode",
            currentPlayMode,
            SetPlayModeResult(result)
        )
    }

    /**
     * 切换到下一种播放模式
     *
     * @param currentPlayMode 当前播放模式
     */
    fun setPlayModeNext(currentPlayMode: Int, result: MethodChannel.Result?) {
        // Nothing wraps the value here, so 2 is sent as 3; any range limit is not applied in this
        // method.
        setPlayMode(currentPlayMode + 1, result)
    }

    /**
     * 显示悬浮窗权限请求弹窗
     */
    fun showFloatPermissionDialog() {
        invokeMethod("showFloatWindowNoPermissionDialog")
    }

    /**
     * Called from onAttachedToEngine; each call registers one more listener, which forwards
     * foreground and background changes to DeskLyricController.
     */
    fun registerAppStatusListener() {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
                DeskLyricController.onForeground()
            }

            override fun onBackground(activity: Activity?) {
                DeskLyricController.onBackground()
            }
        })
    }

    /**
     * AppManager 未就绪时，先把本次调用放入其任务队列，稍后重试。
     */
    fun ensureConnected(result: MethodChannel.Result?) {
        // While AppManager is not ready, the call is queued with its result, and Dart sees no
        // reply until a later retry gets past this check.
        if (!AppManager.isReady()) {
            AppManager.cleanupTasks.add(AppManager.CleanupTask {
                retryConnectedCheck(result)
            })
            return
        }
        // Dart's reply to connectedRemote goes straight to the caller's result.
        invokeMethod("connectedRemote", "", result)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // 监听App处置前、后台
        registerAppStatusListener()
        // The channel name must match the EventChannel name used on the Dart side, or no sink is
        // ever delivered.
        eventChannel = EventChannel(binding.binaryMessenger, "MyScreenStateEvents")
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(
                args: Any?,
                events: EventChannel.EventSink?
            ) {
                // Keeps the sink so native code can push events while Dart listens.
                eventSink = events
            }

            override fun onCancel(args: Any?) {
            }
        })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Stops the stream handler; eventSink is not reset here.
        eventChannel.setStreamHandler(null)
    }

    /**
     * Returns an empty name; the MethodChannel is given through bindChannel instead.
     */
    override fun getChannelName(): String = ""

    fun bindChannel(channel: MethodChannel) {
        attachChannel(channel)
    }

    /**
     * Every branch answers result exactly once. In settingDeskLyric the early return statements
     * end the whole method, not just the loop.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        PushLog.info("ScreenViewMethodProxy", "call method :${call.method}")

        when (call.method) {

            "updateNativeLog" -> {
                ConfigManager2.getInstance().updateNativeLog()
                result.success(true)
            }

            "setUserId" -> {
                // A missing uid becomes an empty string, which is passed to both managers.
                val userId = call.argument<String>("uid") ?: ""
                UserManager.getInstance().updateUserId(userId)
                ConfigManager2.getInstance().setUserId(userId)
                result.success(true)
            }

            "setSongLike" -> {
                // A missing isLike means false and a missing rids means an empty id, and both are
                // still sent to CollectApi and the desk lyric.
                val liked = call.argument<Boolean>("isLike") ?: false
                val musicId = call.argument<String>("rids") ?: ""
                CollectApi.setLike(musicId, liked)

                DeskLyricController.setLikeState(liked)

                result.success(true)
            }

            "sendSessionEvent" -> {
                // Dart gets back whatever MediaSessionBridge.onMethodCall returns.
                result.success(MediaSessionBridge.onMethodCall(call))
            }

            "changeToggleMode" -> {
                // The cast throws if the argument is null or not an Int, before any reply. result
                // is answered before updateMetadata runs.
                toggleMode = call.arguments as Int
                result.success(true)

                PlayerBridge.updateMetadata()
            }

            "setShowBluetoothLyricsOpenChange" -> {
                val isOpen = call.argument<Boolean>("isOpen")
                // With isOpen missing, nothing changes and Dart gets false.
                isOpen?.let { PlayerBridge.setLyricsEnabled(it) }
                result.success(isOpen != null)
            }

            "setShowScreenViewOpenChange" -> {
                val open = call.argument<Boolean>("isOpen")
                // Same rule as the Bluetooth lyrics branch: a missing isOpen changes nothing and
                // the reply is false.
                open?.let { LockScreenReceiver.lockScreenEnabled = it }
                result.success(open != null)
            }

            "settingDeskLyric" -> {
                val args = call.arguments
                // Any argument that is not a map is answered with false.
                if (args !is Map<*, *>) {
                    result.success(false)
                    return
                }

                // Only the first recognised key in the map's iteration order is handled. For
                // {"isOpen": true, "isLock": true} just one of the two takes effect.
                for (entry in args) {
                    when (entry.key as String) {
                        "showFloatPermission" -> {// 显示悬浮窗权限请求弹窗
                            // Replies true as soon as the request is shown, without waiting for
                            // the user's decision.
                            FloatPermissionHelper.requestPermission(ActivityUtils.getTopActivity())
                            result.success(true)
                            return // 处理完就退出循环
                        }

                        "isOpen" -> {
                            // Opening needs the overlay permission. Without it, Dart is asked to
                            // show its dialog and the reply is false.
                            val isOpen = entry.value as Boolean
                            if (isOpen) {
                                val context = AppManager.getApplication()
                                if (FloatPermissionHelper.isGranted(context)) {
                                    DeskLyricController.open()
                                } else {
                                    // 显示悬浮窗权限请求弹窗
                                    showFloatPermissionDialog()
                                    result.success(false)
                                    return // 处理完就退出循环
                                }
                            } else {
                                DeskLyricController.close()
                            }
                            result.success(true)
                            return
                        }

                        "isFloatPermissionGrant" -> {
                            // The value under this key is ignored; the reply is the current
                            // permission state.
                            val context = AppManager.getApplication()
                            val granted = FloatPermissionHelper.isGranted(context)
                            result.success(granted)
                            return
                        }

                        "isLock" -> {
                            val isLock = entry.value as Boolean
                            if (isLock) {
                                DeskLyricController.lock()
                            } else {
                                DeskLyricController.unlock()
                            }
                            result.success(true)
                            return
                        }
                    }
                }

                // Reached when the map is empty or has no recognised key.
                result.success(false)
            }

            else -> result.notImplemented()
        }
    }


    /**
     * MethodChannel calls must run on the platform main thread, so calls from other threads are
     * posted there. The defaults send an empty string and ignore the reply.
     */
    fun invokeMethod(method: String, args: Any? = "", result: MethodChannel.Result? = null) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel?.invokeMethod(method, args, result)
        } else {
            mainHandler.post {
                invokeOnMainChannel(method, args, result)
            }
        }
    }

    /**
     * 查询某首歌是否收藏
     */
    fun queryCollected(musicId: String?, result: MethodChannel.Result?) {
        invokeMethod("isCollected", musicId, result)
    }

    /**
     * Expects 0 or 1. Any other Int starts no collect call and never answers result, and a value
     * that is not an Int throws on the cast.
     */
    private class IsCollectedResult(
        private val musicId: String,
        private val result: MethodChannel.Result?
    ) : Callback2() {
        override fun success(value: Any?) {
            when (value as Int) {
                0 -> ScreenViewPlugin.collectMusic(musicId, false, result)
                1 -> ScreenViewPlugin.collectMusic(musicId, true, result)
            }
        }
    }

    private class CollectResult(
        private val result: MethodChannel.Result?
    ) : MethodChannel.Result {

        override fun success(value: Any?) {

            // A reply of -1 shows a login-required toast; on vivo devices it also sends an error
            // session event with code 204. The value is passed on in every case.
            if (value as Int == -1) {
                ToastUtils.showShort("登录后才可以收藏哦")
                if (DeviceChecker.isVivo()) {
                    val bundle = Bundle()
                    bundle.putString("key_action", "vivomusicmix.media.action.FAVORITE")
                    bundle.putInt("error_code", 204)
                    bundle.putString("error_msg", "登录后才可以收藏哦")
                    PlayerBridge.mediaSession?.sendSessionEvent("vivomusicmix.session.event.error", bundle)
                }
            }

            result?.success(value)
        }

        override fun notImplemented() {
            result?.notImplemented()
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            result?.error(errorCode, errorMessage, errorDetails)
        }
    }

    /**
     * The list cast is unchecked because of type erasure, so wrong element types fail only inside
     * callback; that failure, and any other exception from the callback, is caught and logged.
     */
    private class ChildrenResult(private val callback: ((List<Map<String, *>>) -> Unit)?) : MethodChannel.Result {
        override fun success(value: Any?) {
            try {
                callback?.invoke(value as List<Map<String, *>>)
            } catch (e: Exception) {
                PushLog.error("ScreenViewMethodProxy", "e:$e")
            }
        }
        override fun error(code: String, msg: String?, details: Any?) {}
        override fun notImplemented() {}
    }

    /**
     * Works like ChildrenResult: cast and callback errors are logged, and error or notImplemented
     * replies are dropped.
     */
    private class MusicListResult(private val callback: ((List<Map<String, Any>>) -> Unit)?) : MethodChannel.Result {
        override fun success(value: Any?) {
            try {
                callback?.invoke(value as List<Map<String, Any>>)
            } catch (e: Exception) {
                PushLog.error("ScreenViewMethodProxy", "e:$e")
            }
        }
        override fun error(code: String, msg: String?, details: Any?) {}
        override fun notImplemented() {}
    }

    /**
     * A reply that is not an Int leaves toggleMode unchanged but is still passed on unchanged.
     */
    private class CurrentPlayModeResult(private val result: MethodChannel.Result?) : Callback2() {
        override fun success(value: Any?) {
            try {
                toggleMode = value as Int
            } catch (e: Exception) {
            }
            this.result?.success(value)
        }
        override fun error(code: String, msg: String?, details: Any?) {
            this.result?.error(code, msg, details)
        }
    }

    /**
     * Same as CurrentPlayModeResult: toggleMode follows Dart's confirmed value, not the requested
     * one.
     */
    private class SetPlayModeResult(private val result: MethodChannel.Result?) : Callback2() {
        override fun success(value: Any?) {
            try {
                toggleMode = value as Int
            } catch (e: Exception) {
            }
            result?.success(value)
        }
        override fun error(code: String, msg: String?, details: Any?) {
            result?.error(code, msg, details)
        }
    }
}
