/*
 * Drives picture-in-picture for MainActivity on behalf of the Flutter side. onMethodCall receives
 * channel requests that update the cached play state, PiP switch, aspect ratio and url, or that
 * enter, configure or leave PiP. A single PictureInPictureParams.Builder is changed in place, and
 * each change to its ratio or actions is pushed to the activity through applyPipParams. The
 * activity forwards onUserLeaveHint, which may enter PiP automatically, and mode changes, which
 * are recorded and reported back over DartLayerPlugin's channel.
 */
package com.lordaren.push.bridge

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.text.TextUtils
import android.util.Rational
import androidx.annotation.RequiresApi
import cn.obretor.bodian.MainActivity
import cn.obretor.bodian.R
import com.lordaren.push.log.PushLog
import com.lordaren.push.notify.MusicNotifier
import io.flutter.plugin.common.MethodChannel

class PipController(private val activity: MainActivity) {
  /**
   * Stays null below Android O, the first level with PictureInPictureParams, so callers check the
   * SDK level before using it with !!.
   */
  private var pipParamsBuilder: PictureInPictureParams.Builder? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      PictureInPictureParams.Builder()
    } else {
      null
    }

  /**
   * Both flags are set only by the Flutter calls below, and together they gate automatic entry in
   * enterPipIfPossible.
   */
  private var isPlaying = false // 播放
  private var isPipOpen = false // 开关

  /**
   * Mirrors the last mode passed to notifyPipModeChanged. It starts false, and enterPipIfPossible
   * refuses to enter while it is true.
   */
  private var inPipMode = false
  /**
   * Set by enterPipUrlMode and cleared by enterPictureInPictureMode and exitPipUrlMode. While it
   * is set, the mode-change report carries it as url.
   */
  private var pipUrl: String? = null

  /**
   * Ratio used for automatic entry, updated only by currentSongChanged. For example, rational [4,
   * 3] makes the next automatic entry 4:3.
   */
  var aspectRatio = Rational(16, 9)
    private set

  fun onMethodCall(
    result: MethodChannel.Result,
    method: String,
    arguments: Any?
  ) {
    when (method) {
      "currentSongChanged" -> {
        // Expects a map with a Boolean isPipOpen and a rational given as a two-Int list [width,
        // height]. Any other shape throws from the casts.
        val `val` = arguments as Map<*, *>
        isPipOpen = `val`["isPipOpen"] as Boolean
        val rational = `val`["rational"] as List<*>
        val width = rational[0] as Int
        val height = rational[1] as Int
        aspectRatio = Rational(width, height)
        result.success(true)
      }

      "pipBack" -> {
        backToApp()
        result.success(true)
      }

      "playStateChanged" -> {
        val play = arguments as Map<*, *>
        isPlaying = play["isPlay"] as Boolean
        val playScene = play["playScene"] as Int
        // The action buttons are rebuilt to match the new state. Any failure while rebuilding is
        // swallowed, so the call still answers true; below O it answers false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          try {
            updatePipActions(isPlaying, playScene)
          } catch (e: Exception) {
          }
          result.success(true)
        } else {
          result.success(false)
        }
      }

      "closePip" -> {
        moveToBackground()
        result.success(true)
      }

      "checkSupportPip" -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          result.success(true)
        } else {
          result.success(false)
        }
      }

      "enterPictureInPictureMode" -> {
        // Plain entry clears any url left from url mode, so the later mode-change report carries
        // no url.
        pipUrl = null
        if (arguments == null) {
          return
        }
        val param = arguments as List<*>
        val width = param[0] as Int
        val height = param[1] as Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          result.success(enterPictureInPicture(width, height))
        } else {
          result.success(false)
        }
      }

      "enterPipUrlMode" -> {
        if (arguments == null) {
          return
        }
        val params = arguments as Map<*, *>
        pipUrl = params["url"] as String
        val width = params["width"] as Int
        val height = params["height"] as Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // Url mode replaces any current actions with a single play action shown disabled, and
          // pushes these params before entering at the requested size.
          val actions = mutableListOf<RemoteAction>()
          val action = RemoteAction(
            Icon.createWithResource(activity, 2131231256),
            "播放",
            "播放",
            MusicNotifier.getInstance().createActionIntent(
              "cn.zenrevik.audio_player.playing"
            )
          )
          action.isEnabled = false
          actions.add(action)
          pipParamsBuilder?.setActions(actions)
          applyPipParams()
          result.success(enterPictureInPicture(width, height))
        } else {
          result.success(false)
        }
      }

      "exitPipUrlMode" -> {
        pipUrl = null
        result.success(true)
      }

      "checkPipPermission" -> {
        result.success(PipPermissions.isPipSupported(activity))
      }

      "requestPipPermission" -> {
        PipPermissions.openPipSettings(activity)
        result.success(true)
      }

      "setPictureInPictureParams" -> {
        if (arguments == null) {
          return
        }
        val rational = arguments as List<*>
        val width = rational[0] as Int
        val height = rational[1] as Int
        val ratio = Rational(width, height)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          setAspectRatio(ratio)
          result.success(true)
        } else {
          result.success(false)
        }
      }

      else -> result.notImplemented()
    }
  }

  fun onPictureInPictureModeChanged(inMode: Boolean, overrideConfig: Configuration) {
    // Reports the activity's own isInPictureInPictureMode rather than the inMode argument.
    notifyPipModeChanged(activity.isInPictureInPictureMode)
  }

  fun onUserLeaveHint() {
    enterPipIfPossible()
  }

  /**
   * enter pip mode if pip is open and music is playing.
   */
  fun enterPipIfPossible(): Boolean {
    // Returns false while already in PiP. Otherwise entry needs the PiP switch on, music playing
    // and Android O or above, and it uses the ratio from the last currentSongChanged, which is
    // 16:9 until one arrives.
    if (inPipMode) {
      return false
    }
    return if (isPipOpen && isPlaying && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      enterPictureInPicture(aspectRatio.numerator, aspectRatio.denominator)
    } else false
  }

  fun moveToBackground() {
    activity.moveTaskToBack(true)
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  fun enterPictureInPicture(width: Int, height: Int): Boolean {
    // The builder keeps this ratio for later applyPipParams calls as well. The platform throws for
    // ratios outside its allowed range, for example width 1 and height 10; that exception is
    // caught here, so the caller gets false.
    val rational = Rational(width, height)
    val builder = pipParamsBuilder?.setAspectRatio(rational)
    builder?.build()
    try {
      activity.enterPictureInPictureMode(pipParamsBuilder!!.build())
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    }
    return true
  }

  fun backToApp() {
    // Reuses the intent that launched the activity, or an empty one if there is none, retargeted
    // at MainActivity, so the relaunch keeps that intent's extras and data.
    var intent = activity.intent
    if (intent == null) {
      intent = Intent()
    }
    intent!!.setClass(activity, MainActivity::class.java)
    activity.startActivity(intent)
  }

  fun isInPipMode(): Boolean {
    return inPipMode
  }

  fun notifyPipModeChanged(inMode: Boolean) {
    inPipMode = inMode
    // Sends picture_in_picture with a map such as {method: onPictureInPictureModeChanged,
    // arguments: {pip: true, url: ...}}. url is included only when pipUrl is non-empty, and
    // nothing is sent when the plugin or its channel is absent.
    val result = HashMap<String, Any?>()
    result["method"] = "onPictureInPictureModeChanged"
    val args: MutableMap<String, Any?> = LinkedHashMap()
    args["pip"] = inMode
    if (!TextUtils.isEmpty(pipUrl)) {
      args["url"] = pipUrl!!
    }
    result["arguments"] = args
    DartLayerPlugin.instance?.channel?.invokeMethod("picture_in_picture", result)
  }


  @RequiresApi(api = Build.VERSION_CODES.O)
  fun applyPipParams() {
    // Builds fresh params from the builder's current ratio and actions and applies them to the
    // activity. Failures are logged, not thrown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      PushLog.debug("PipControl", "setPictureInPictureParams with $pipParamsBuilder")
      try {
        activity.setPictureInPictureParams(pipParamsBuilder!!.build())
      } catch (e: Exception) {
        PushLog.error("PipControl", "setPictureInPictureParams failed.$e")
      }
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  fun setAspectRatio(aspectRatio: Rational) {
    pipParamsBuilder?.setAspectRatio(aspectRatio)
    applyPipParams()
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  fun updatePipActions(isPlaying: Boolean, playScene: Int) {
    val actions = mutableListOf<RemoteAction>()
    // Scene 1 removes every action, and scene 2 shows play/pause and next. Any other scene adds
    // previous first, giving previous, play/pause, next.
    when (playScene) {
      1 -> {
        pipParamsBuilder?.setActions(null)
        applyPipParams()
        return
      }
      2 -> {}
      else -> {
        actions.add(
          RemoteAction(
            Icon.createWithResource(activity, R.drawable.ic_pippre),
            "上一曲",
            "上一曲",
            MusicNotifier.getInstance().createActionIntent(
              "cn.zenrevik.audio_player.pre"
            )
          )
        )
      }
    }
    // The middle button shows pause while playing and play while paused. Both states send the same
    // playing action to MusicNotifier.
    val actionPlayTitle = if (isPlaying) "暂停" else "播放"
    val actionPlayIcon = if (isPlaying) R.drawable.ic_pluspause else R.drawable.ic_pipplay
    actions.add(
      RemoteAction(
        Icon.createWithResource(activity, actionPlayIcon),
        actionPlayTitle,
        actionPlayTitle,
        MusicNotifier.getInstance().createActionIntent(
          "cn.zenrevik.audio_player.playing"
        )
      )
    )
    actions.add(
      RemoteAction(
        Icon.createWithResource(activity, R.drawable.ic_pipnext),
        "下一曲",
        "下一曲",
        MusicNotifier.getInstance().createActionIntent(
          "cn.zenrevik.audio_player.next"
        )
      )
    )
    pipParamsBuilder?.setActions(actions)
    applyPipParams()
  }

  companion object PipPermissions {
    @JvmStatic
    fun isPipSupported(context: Context): Boolean {
      // Supported means Android O or above, the system PiP feature present, and the PiP app op
      // allowed for this package. Any failure during the op check counts as unsupported.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return false
      }

      val appContext = context.applicationContext
      val pm = appContext.packageManager
      if (!pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
        return false
      }

      var hasRequiredPermission = false
      try {
        val appOpsManager = appContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val hasPipPermission = appOpsManager.checkOp(
          "android:picture_in_picture",
          Binder.getCallingUid(), context.packageName
        )
        hasRequiredPermission = hasPipPermission == AppOpsManager.MODE_ALLOWED
      } catch (ignore: Exception) {
      }

      return hasRequiredPermission
    }

    @JvmStatic
    fun openPipSettings(context: Context) {
      // Opens the system PiP settings for this package. Nothing starts unless context is an
      // Activity, and launch failures are logged.
      val intent = Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS")
      intent.data = Uri.parse("package:" + context.packageName)
      if (context is Activity) {
        try {
          context.startActivityForResult(intent, 2000)
        } catch (e: Exception) {
          PushLog.error("PipControl", "Exception:$e")
        }
      }
    }
  }
}
