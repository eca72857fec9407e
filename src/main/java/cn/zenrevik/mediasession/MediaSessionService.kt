/*
 * Lets outside apps browse media through a MediaBrowserServiceCompat that exposes the session
 * token held by MediaSessionHolder and hands the browse work to two helpers. onGetRoot decides per
 * client package whether to accept a connection, and which helper serves it. onLoadChildren
 * detaches each result and offers it first to VivoMusicMixHelper, then to MediaSessionBridge if
 * the first declines. Unbinding tells MediaSessionBridge to disconnect.
 */
package cn.zenrevik.mediasession

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.text.TextUtils
import androidx.media.MediaBrowserServiceCompat
import com.lordaren.push.app.AppManager
import com.lordaren.push.audio2.FlutterPrefs
import com.lordaren.push.carlink.MediaSessionBridge
import com.lordaren.push.carlink.VivoMusicMixHelper
import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.log.PushLog
import com.lordaren.push.mediasession.MediaSessionHolder

/**
 * @des mediaSession服务
 */
class MediaSessionService : MediaBrowserServiceCompat() {

    @JvmField
    var rootId: String = ""

    // 维护客户端连接
    @JvmField
    val connectedClients = mutableMapOf<IBinder, String>()

    /**
     * True only when Build.BRAND is exactly "vivo" or "iQOO"; the comparison is case-sensitive.
     */
    val isVivoBrand: Boolean
        get() = !(!TextUtils.equals("vivo", Build.BRAND)
            && !TextUtils.equals("iQOO", Build.BRAND))

    override fun notifyChildrenChanged(parentId: String) {
        super.notifyChildrenChanged(parentId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        PushLog.info(TAG, "onBind:客户端连接")
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        // The token is set once here, before any client can connect; MediaBrowserServiceCompat
        // rejects a second setSessionToken call.
        sessionToken = MediaSessionHolder.getSessionToken()
    }

    /**
     * Returning null refuses the client. Only the package names listed below can get a root.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        PushLog.info(
            TAG,
            "onGetRoot:$clientPackageName clientUid:$clientUid"
        )
        // In debug builds, any client connecting here also dispatches a state change if the app is
        // not already paused.
        if (AppManager.isDebug()) {
            if (!AppManager.isPaused) AppManager.dispatchStateChange(false, "mediaButton")
        }
        if (!ConfigManager2.isAcpAgreed() && AppManager.isDebug() && FlutterPrefs.getBoolean2("agreeAcp")) {
            ConfigManager2.applyAcpAgreement()
        }
        return when {
            // Matched by prefix, so any package name that begins with this string gets the fixed
            // mix root.
            clientPackageName.startsWith("com.vivo.musicwidgetmix") -> {
                VivoMusicMixHelper.instance.scheduleLyricUpdate()
                BrowserRoot("VIVO_MUSIC_MIX_ROOT", null)
            }
            // These four clients are served only on vivo/iQOO devices, unless the "isVivoLimit"
            // preference is false (it defaults to true). For example, on another brand with the
            // default, the result is null.
            clientPackageName == "com.vivo.car.networking"
                    || clientPackageName == "com.vivo.carlauncher"
                    || clientPackageName == "com.vivo.ai.copilot"
                    || clientPackageName == "com.vivo.ai.gptagent" -> {
                // 检测品牌限制
                if (isVivoBrand || !FlutterPrefs.getBooleanWithDefault(
                        "isVivoLimit",
                        true
                    )
                ) {
                    MediaSessionBridge.onGetRoot(
                        clientPackageName,
                        clientUid,
                        rootHints
                    )
                } else null
            }
            else -> null
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaItem>>,
        options: Bundle
    ) {
        PushLog.info(
            TAG,
            "onLoadChildren:$parentId result:$result options:$options"
        )
        // The base implementation routes into the two-argument override below, which detaches the
        // result so the helpers can send it later.
        super.onLoadChildren(parentId, result, options)
        // The mix helper returns true when it has handled the parent id; only otherwise does the
        // bridge answer.
        if (!VivoMusicMixHelper.instance.onLoadChildren(parentId, result, options)) {
            MediaSessionBridge.onLoadChildren(parentId, result, options)
        }
    }

    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: Result<List<MediaItem>>
    ) {
        super.onSearch(query, extras, result)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        PushLog.info(TAG, "onUnbind:客户端断开")
        MediaSessionBridge.disconnect()
        return super.onUnbind(intent)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaItem>>
    ) {
        try {
            // Detaching is required before returning without a result; any exception, such as a
            // second detach, is logged instead of crashing the service.
            result.detach()
        } catch (e: Exception) {
            PushLog.error(TAG, "e:$e")
        }
    }

    companion object {
        private const val TAG = "MediaSessionService"
    }
}
