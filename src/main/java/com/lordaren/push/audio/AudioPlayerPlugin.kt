/*
 * Bridges a Flutter method channel to the native audio player. onMethodCall wraps each reply in
 * MainThreadResult and passes the call to dispatchMethod, which routes it by method name to the
 * play control, effect control, config service or cache lookups, and then replies. In the other
 * direction, playControlObserver receives player callbacks once onAttachedToEngine registers it
 * with TaskScheduler. It turns them into maps keyed by "event", which sendEvent delivers to
 * eventSink on the main thread. Click events pass through shield checks on the current music
 * first, and dispatchSpectrum feeds the separate spectrum and level sinks. onAttachedToEngine must
 * run before anything reads binaryMessenger, and onDetachedFromEngine removes the observer
 * registrations made there.
 */
package com.lordaren.push.audio

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.zenrevik.audio_player.utils.SendLog
import cn.zenrevik.effect.GalaxyBean
import cn.zenrevik.effect.GalaxySonBean
import cn.zenrevik.p2p.FileServerJNI
import cn.zenrevik.player.bean.Music
import cn.zenrevik.player.bean.VolBalanceEntity
import cn.zenrevik.player.http.HttpResult
import cn.zenrevik.service.PlayDelegate
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo
import cn.zenrevik.service.remote.kwplayer.SpectrumHelper
import com.bumptech.glide.Glide
import com.lordaren.push.app.AppManager
import com.lordaren.push.cache4.P2PCache
import com.lordaren.push.remote.RemoteConnection
import com.lordaren.push.playback2.ConfigManager2
import com.lordaren.push.cache.DownloadCacheManager
import com.google.gson.JsonObject as JsonBuilder
import com.google.gson.Gson as JsonConverter
import com.lordaren.push.listener.PlayerListener
import com.lordaren.push.log.PushLog
import com.lordaren.push.mediasession.PlayerBridge
import com.lordaren.push.notify.MusicNotifier
import com.lordaren.push.observer.EventKey
import com.lordaren.push.observer.PlayControlObserver
import com.lordaren.push.observer.PlaybackController
import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.playback.P2PProxy
import com.lordaren.push.player.PlayerManager
import com.lordaren.push.remote3.UserManager
import com.lordaren.push.util.Preconditions
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object AudioPlayerPlugin : BaseMethodChannelPlugin() {
	/**
	 * Main-looper handler shared by sendEvent and every MainThreadResult, so that events and
	 * method replies reach Flutter on the Android main thread.
	 */
	val mainHandler: Handler = Handler(Looper.getMainLooper())

	/**
	 * Assigned in onAttachedToEngine; reading it before that throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binaryMessenger: BinaryMessenger

	/**
	 * Receives spectrum arrays from dispatchSpectrum; while null, those arrays are dropped through
	 * the safe call.
	 */
	private var fftSink: EventChannel.EventSink? = null
	private var levelSink: EventChannel.EventSink? = null

	/**
	 * Target of every sendEvent call. It is not assigned inside this object, and while it is null
	 * each event is silently dropped.
	 */
	var eventSink: EventChannel.EventSink? = null

	/**
	 * Acts as both a PlayerListener and a PlaybackController under OBSERVER_PLAYCONTROL. Next and
	 * previous requests go through onClickNext and onClickPre, so the shield rules apply to them;
	 * the other callbacks become "audio.*" events.
	 */
	val playControlObserver: PlayControlObserver =
		object : PlayerListener(), PlaybackController {
			override fun playNext() {
				onClickNext()
			}

			override fun playPrevious() {
				onClickPre()
			}

			override fun onPreStart(enable: Boolean) {
				// The super call keeps the base listener's handling; the event always reports
				// true, whatever enable holds.
				super.onPreStart(enable)
				sendEvent("audio.preStart", mapOf("value" to true))
			}

			override fun onPreStartCancel() {
				sendEvent("audio.preStart", mapOf("value" to false))
			}

			override fun onSeekComplete(rid: Long) {
				sendEvent("audio.seekComplete")
			}

			override fun onFinish(
				music: Music, from: Int, to: Int,
				completion: Boolean
			) {
				// A finished track reports onComplete when completion is true and onStop
				// otherwise; both events carry the music rid.
				if (completion) sendEvent("audio.onComplete", mapOf("rid" to music.rid)) else sendEvent(
					"audio.onStop",
					mapOf("rid" to music.rid)
				)
			}

			override fun onError(
				err: PlayDelegate.PlayErrorCode,
				extra: String,
				rid: String,
				result: HttpResult?
			) {
				// rid.toInt() throws NumberFormatException for an empty or non-numeric rid. A null
				// HttpResult becomes an empty map, so the "httpResult" key is always present.
				sendEvent(
					"audio.onError", mapOf(
						"value" to err.name, "path" to extra,
						"playerId" to rid.toInt(), "httpResult" to toHttpResultMap(result)
					)
				)
			}

			override fun onProgress(total: Int, cur: Int, buffered: Int) {
				// The player id is read from the current music when the event fires; if no music
				// is current, the map carries a null playerId.
				val playerId = PlayerManager.getPlayControl().getCurrentMusic()?.rid
				sendEvent(
					"audio.onProgress",
					mapOf(
						"playerId" to playerId,
						"total" to total,
						"playProgress" to cur,
						"bufferProgress" to buffered
					)
				)
			}

			override fun onPrevious() {
				onClickPre()
			}

			override fun onNext() {
				onClickNext()
			}

			override fun onPause() {
				sendEvent("audio.onPause")
			}

			override fun onContinue() {
				sendEvent("audio.onContinue")
			}

			override fun onSeek(distance: Long) {
				sendEvent("audio.onSeek")
			}

			override fun onWaitForBuffering() {
				sendEvent("audio.onWaitForBuffering")
			}

			override fun onWaitForBufferingFinish() {
				sendEvent("audio.onWaitForBufferingFinish")
			}

			override fun onLogParams(
				playerId: Int, delay: Long,
				blkCnt: Int, cached: Boolean
			) {
				// The cached flag is sent as 1 or 0, so the Dart side receives an int rather than
				// a bool.
				sendEvent(
					"audio.logParams",
					mapOf(
						"playerId" to playerId,
						"DELAY" to delay, "BLKCNT" to blkCnt,
						"CACHED" to if (cached) 1 else 0
					)
				)
			}

			override fun PlayDelegate_onFftDataCapture(fft: ByteArray, samplingRate: Int) {
				// The raw FFT bytes are converted by SpectrumHelper.processFFTData before sending;
				// samplingRate is not forwarded.
				sendEvent(
					"audio.onFft",
					mapOf("fft" to SpectrumHelper.processFFTData(fft))
				)
			}

			override fun prefetchFinish(rid: String) {
				// Sent through AudioPlayerPlugin2's event path rather than sendEvent, so it does
				// not reach eventSink.
				AudioPlayerPlugin2.sendEventMap(
					mapOf(
						"event" to "prefetchFinish",
						"rid" to rid
					)
				)
			}
		}

	override fun getChannelName(): String {
		return "cn.zenrevik/audio_player"
	}

	/**
	 * The observer is attached before the channels exist, and binaryMessenger is stored before the
	 * EventChannel constructors that use it. Three channels get handlers here, and
	 * AudioPlayerPlugin2 sets up its own channels from the same binding.
	 */
	override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
		super.onAttachedToEngine(binding)
		TaskScheduler.attachObserver(EventKey.OBSERVER_PLAYCONTROL, playControlObserver)
		binaryMessenger = binding.binaryMessenger
		EventChannel(binaryMessenger, "cn.zenrevik/fft").setStreamHandler(ProgressEventHandler())
		EventChannel(binaryMessenger, "cn.zenrevik/db").setStreamHandler(StateEventHandler())
		AudioPlayerPlugin2.setupEventChannel(binding)
		AudioPlayerPlugin2.registerAudioObserver(binding)
		EventChannel(binaryMessenger, "cn.zenrevik/audio_player/EventPlayer")
			.setStreamHandler(ErrorEventHandler())
	}

	/**
	 * After detaching, player callbacks no longer produce events; the stream handlers set on the
	 * channels are left as they are.
	 */
	override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
		super.onDetachedFromEngine(binding)
		AudioPlayerPlugin2.unregisterAudioObserver()
		TaskScheduler.detachObserver(EventKey.OBSERVER_PLAYCONTROL, playControlObserver)
	}

	override fun onMethodCall(call: MethodCall, response: MethodChannel.Result) {
		// If dispatchMethod throws, the exception becomes an error reply. If a success had already
		// been sent, MainThreadResult drops that error.
		val result = MainThreadResult(response, mainHandler)
		try {
			dispatchMethod(call, result)
		} catch (ex: Exception) {
			result.error("Unexpected error!", ex.message, ex)
		}
	}

	/**
	 * Every branch replies once. A null or unknown method name gets notImplemented, and a failed
	 * cast or !! throws back into onMethodCall, which turns it into an error reply.
	 */
	fun dispatchMethod(call: MethodCall, result: MethodChannel.Result) {
		// High-frequency calls are not logged
		if ("notifyMvPosition" != call.method && "setP2PParams" != call.method
			&& "getPlayCache" != call.method && "setSongVolume" != call.method
		) {
			PushLog.info("AudioPlayerMethodProxy", "call method :" + call.method)
		}
		when (call.method) {
			null -> result.notImplemented()
			"play" -> {
				ScreenViewPlugin.getCurrentPlayMode(null)
				val music: Music = createMusicFromCall(call)
				PushLog.info(
					"AudioPlayerMethodProxy",
					("NATIVE_METHOD_PLAY:"
							+ music.name
							+ " rid:" + music.rid + " quality:" + music.playQuality + " playBc:" + music.isBackingTrackModeOpen)
				)
				// "progress" is the start position handed to playMusicAt. A value that is not an
				// Int fails the cast; an absent value falls back to 0, and playWhenReady falls
				// back to true.
				val playWhenPrepare = (call.argument<Any?>("progress") as Int?) ?: 0
				val playWhenReady = (call.argument<Any?>("playWhenReady") as Boolean?) ?: true
				MusicNotifier.getInstance().loadCover(music.albumPic)

				// The bridge receives the millisecond duration set by createMusicFromCall and the
				// intended playing state before playback starts.
				PlayerBridge.applyPlayerDuration(music = music, playing = playWhenReady)

				PlayerManager.getPlayControl().playMusicAt(music, playWhenPrepare, playWhenReady)
				result.success(1)
			}
			"pause" -> {
				PlayerManager.getPlayControl().pause()
				result.success(1)
			}

			"resume" -> {
				PlayerManager.getPlayControl().canContinuePlay()
				result.success(1)
			}

			"seek" -> {
				val pos = call.argument<Int>("position")
				// A missing position throws at !!, which reaches the caller as an error reply.
				PlayerManager.getPlayControl().seek(pos!!)
				result.success(1)
			}

			"stop" -> {
				PlayerManager.getPlayControl().stop()
				// A PlayerResumeTask is queued to the play-control observers; the reply does not
				// wait for it to run.
				TaskScheduler.asyncNotify(EventKey.OBSERVER_PLAYCONTROL, PlayerResumeTask())
				result.success(1)
			}
			"setVolume" -> {
				// Any Number from Dart is accepted, and toInt truncates, e.g. 75.9 becomes 75.
				// setSongVolume below passes the value on as a Float instead.
				val volume = call.argument<Number>("volume")!!.toDouble()
				PlayerManager.getPlayControl().setVolume(volume.toInt())
				result.success(1)
			}

			"setSongVolume" -> {
				val volume = call.argument<Number>("volume")!!.toDouble()
				PlayerManager.getPlayControl().setIjkVolume(volume.toFloat())
				result.success(1)
			}

			"getVolume" -> result.success(PlayerManager.getPlayControl().getBufferingProgress())
			"setSpeed" -> {
				// The argument is the bare value, not a map, and it must arrive as a Double: an
				// integer sent from Dart, such as 1, fails the cast and produces an error reply.
				val speed = call.arguments as Double
				ConfigManager2.getService().setSpeed(speed.toFloat())
				result.success(1)
			}

			"getSpeed" -> result.success(ConfigManager2.getService().getSpeed())
			"setTone" -> {
				val tone = call.arguments as Double
				ConfigManager2.getService().setTone(tone.toFloat())
				result.success(1)
			}

			"encryptFile" -> {
				encryptFile(call, result)
			}

			"getCurrentPosition" -> result.success(PlayerManager.getPlayControl().getCurrentPosition())
			"release" -> {
				PlayerManager.getPlayControl().release()
				result.success(1)
			}

			"getPlayCache" -> {
				// A musicId of 0 means the current track's rid. The download cache is tried first,
				// then the P2P cache; the reply is a file path or null.
				var musicId = (call.argument<Any?>("musicId") as Int?) ?: 0
				val quality = (call.argument<Any?>("quality") as Int?) ?: 0
				if (musicId == 0) {
					val currentRid = PlayerManager.getPlayControl()?.getCurrentMusic()?.rid
					// The emptiness check guards the !! and toInt below, although a non-numeric
					// rid still throws there.
					val isMusicIdEmpty = TextUtils.isEmpty(currentRid)
					if (!isMusicIdEmpty) {
						musicId = PlayerManager.getPlayControl().getCurrentMusic().rid!!.toInt()
					}
				}
				// The quality int is converted once into the level that both cache lookups use.
				val playQuality = UserManager.toQualityLevel(quality)
				val localCache =
					DownloadCacheManager.findCacheByRid(musicId.toString(), playQuality, true, null)
				// A download-cache record whose file is gone from disk falls through to the P2P
				// lookup.
				if (localCache != null) {
					val filePath = localCache.path
					if (File(filePath).exists()) {
						result.success(localCache.path)
						return
					}
				}
				val cacheEntry =
					P2PCache.instance.findCachedEntry(musicId.toString(), playQuality)
				result.success(cacheEntry?.path)
			}

			"setPlayerState" -> {
				setPlayerState(call)
				result.success(1)
			}

			"setAppConfig" -> {
				setAppConfig(call)
				result.success(1)
			}

			"setP2PParams" -> {
				updateP2PParams(call)
				result.success(1)
			}

			"checkP2PCache" -> {
				// A missing resourceId is passed on as an empty string.
				val resId = (call.argument<Any?>("resourceId") as String?) ?: ""
				result.success(ConfigManager2.getService().checkP2PCache(resId))
			}

			"setDbCallbackEnable" -> {
				ConfigManager2.getService()
					.setDbCallbackEnable(call.arguments as Boolean)
				result.success(1)
			}

			"getPlayLogInfo" -> {
				val playLogInfo = ConfigManager2.getService().getPlayLogInfo()
				// Null log info replies null. A failed conversion, such as a non-numeric rid in
				// toPlayLogMap, also replies null instead of an error.
				if (playLogInfo == null) result.success(null as Any?) else {
					var playLogMap: Map<String, Any?>? = null
					try {
						playLogMap = toPlayLogMap(playLogInfo)
					} catch (ignored: Exception) {
					}
					result.success(playLogMap)
				}
			}

			"cleanCache" -> {
				ConfigManager2.getService().cleanCache()
				result.success(1)
			}

			"setMusicEffect" -> {
				val effectID = (call.argument<Any?>("type") as Int?) ?: 0
				val customEqu = (call.argument<Any?>("equalizer") as String?) ?: ""
				PlayerManager.getEffectControl()
					.setEffectType(effectID, customEqu)
				result.success(1)
			}

			"getMusicEffect" -> result.success(PlayerManager.getEffectControl().getEffectType())
			"getEqualizer" -> result.success(PlayerManager.getEffectControl().getCurrentItem()?.toJson())
			"getPlayCacheSize" -> {
				// Any failure reaching the remote service reports a size of 0.
				var size: Long = 0
				try {
					size = RemoteConnection.getInstance().getRemoteService().getPlayCacheSize()
				} catch (ignored: Exception) {
				}
				result.success(size)
			}

			"getP2PLocalServerUrl" -> {
				val music: Music = createMusicFromCall(call)
				// The track is marked as MV before the proxy is asked for it, and the reply is the
				// URL the proxy returns.
				music.isMv = true
				val url = P2PProxy.getInstance().playMv(music)
				result.success(url)
			}

			"notifyAudioFocusRelease" -> {
				result.success(1)
			}
			"setUITitle" -> {
				val title = call.argument<String>("state")
				result.success(1)
			}

			"setLogEventEnable" -> {
				SendLog.configure(call)
				result.success(1)
			}

			"setBackingTrack" -> {
				// The defaults are vocal 0.25 and backingTrack 1; both are converted to Float for
				// the service.
				val vocal = call.argument<Double>("vocal") ?: 0.25
				val backingTrack = call.argument<Double>("backingTrack") ?: 1
				ConfigManager2.getService()
					.setBackingTrack(vocal.toFloat(), backingTrack.toFloat())
				result.success(1)
			}

			"setMixWithOthers" -> {
				// Builds the single property mixWithOthers, which defaults to true. UserManager
				// receives the object and the service receives its string form. A failure goes to
				// Preconditions.check, and success(1) is still sent.
				val jsonBuilder = JsonBuilder()
				val mixWithOthers = call.argument<Any?>("value")
				jsonBuilder.addProperty(
					"mixWithOthers", (mixWithOthers as Boolean?)
						?: true
				)
				try {
					val jsonString = jsonBuilder.toString()
					UserManager.getInstance().updateAppConfig(jsonBuilder)
					ConfigManager2.getService().setAppConfig(jsonString)
				} catch (throwable: Throwable) {
					Preconditions.check(false, throwable)
				}
				result.success(1)
			}

			"setSpectrumEnable" -> {
				ConfigManager2.getService()
					.setSpectrumEnable(call.arguments as Boolean)
				result.success(1)
			}

			"prefetch" -> {
				val mus: Music = createMusicFromCall(call)
				// Album art is requested at 400 by 400 with no target, so only Glide's own loading
				// and caching come of it. The track is then queued to the play control.
				Glide.with(AppManager.getApplication())
					.load(mus.albumPic).submit(400, 400)
				PushLog.info(
					"AudioPlayerMethodProxy",
					"NATIVE_METHOD_PREFETCH " + mus.name + " " + mus.rid
				)
				PlayerManager.getPlayControl().queueMusic(mus)
				result.success(1)
			}

			"playMv" -> {
				ScreenViewPlugin.getCurrentPlayMode(null)
				startMv(call)
				result.success(1)
			}

			"notifyMvPosition" -> {
				updateMvPosition(call)
				result.success(1)
			}

			"onMvSeekComplete" -> {
				P2PProxy.getInstance().refreshState()
				result.success(1)
			}

			"getGalaxySonList" -> {
				// Each GalaxySonBean is reshaped into a map of name, intro and sonMap, and the
				// outer keys are kept. A null list replies null.
				val id = (call.argument<Any?>("effectId") as Int?) ?: 0
				val galaxySonLists: Map<String, GalaxySonBean>? =
					ConfigManager2.getService().getGalaxySonList(id)
				if (galaxySonLists == null) {
					result.success(null as Any?)
					return
				}
				val map = galaxySonLists.mapValues { (_, galaxySonBean) ->
					val `object` = LinkedHashMap<String, Any?>()
					`object`["name"] = galaxySonBean.presetName
					`object`["intro"] = galaxySonBean.presetDesc
					`object`["sonMap"] = galaxySonBean.params
					`object`
				}
				result.success(map)
			}

			"setGalaxyEffect" -> {
				// Each of the three effects is parsed on its own; a missing or malformed map
				// leaves only that one null, so the service may receive any mix of nulls.
				var galaxyBean: GalaxyBean? = null
				try {
					galaxyBean =
						GalaxyBean(call.argument<Any>("galaxyEffect") as Map<String, Any>)
				} catch (ignored: Exception) {
				}
				var artistGalaxyBean: GalaxyBean? = null
				try {
					artistGalaxyBean =
						GalaxyBean(call.argument<Any>("artistEffect") as Map<String, Any>)
				} catch (ignored: Exception) {
				}
				var dtsGalaxyBean: GalaxyBean? = null
				try {
					dtsGalaxyBean =
						GalaxyBean(call.argument<Any>("dtsEffect") as Map<String, Any>)
				} catch (ignored: Exception) {
				}
				ConfigManager2.getService()
					.setGalaxyEffect(galaxyBean, artistGalaxyBean, dtsGalaxyBean)
				result.success(1)
			}

			"notify_lyric_complete" -> {
				// The whole call is handed asynchronously to OBSERVER_LYRICS observers, and the
				// reply does not wait for them.
				TaskScheduler.asyncNotify(EventKey.OBSERVER_LYRICS, PlayerSetArgumentsTask(call))
				result.success(1)
			}

			else -> result.notImplemented()
		}
	}

	/**
	 * The map starts as {"event": event} and then takes the entries of data, which must be a Map
	 * or the cast throws. A data key named "event" would replace the event name. On the main
	 * thread the map is delivered at once; otherwise it is posted, and eventSink is read only when
	 * the post runs.
	 */
	internal fun sendEvent(event: String, data: Any? = null) {
		val map = AtomicReference<Map<String, Any?>?>()
		val eventMap = mutableMapOf<String, Any?>("event" to event)
		map.set(eventMap)
		if (data != null) {
			eventMap.putAll(data as Map<String, Any?>)
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			eventSink?.success(map.get())
		} else {
			mainHandler.post { eventSink?.success(map.get()) }
		}
	}

	internal fun toHttpResultMap(result: HttpResult?): Map<String, Any?> {
		// Null gives an empty map. Several keys rename their fields: errorCode becomes
		// nativeMpError, contentEncoding becomes contentType, and targetIP becomes cdnIP.
		return if (result == null) emptyMap() else mapOf(
			"errorDescribe" to result.errorDescribe,
			"nativeMpError" to result.errorCode,
			"exception" to result.exception,
			"url" to result.url,
			"code" to result.statusCode,
			"response_code" to result.responseCode,
			"contentType" to result.contentEncoding,
			"cdnIP" to result.targetIP,
			"proxyType" to result.proxyType,
			"serverIP" to result.serverIP
		)
	}

	/**
	 * A null rid becomes 0, while a non-numeric rid throws NumberFormatException; the
	 * getPlayLogInfo branch catches that.
	 */
	fun toPlayLogMap(info: PlayLogInfo?): Map<String, Any?>? {
		if (info == null) {
			return null
		}
		return mutableMapOf(
			"rid" to (info.rid ?: "0").toInt(),
			"bitrate" to info.bitrate,
			"format" to info.format,
			"download" to info.download,
			"averageSpeed" to info.averageSpeed,
			"lastSpeed" to info.lastSpeed,
			"httpResult" to toHttpResultMap(info.httpResult)
		)
	}

	/**
	 * Missing strings become empty. Durations arrive in seconds and are stored in milliseconds,
	 * e.g. 215 becomes 215000, and playerDur copies the result. Quality, format and bitrate fall
	 * back to UserManager's values.
	 */
	fun createMusicFromCall(call: MethodCall): Music {
		val music = Music()
		music.rid = call.argument<String>("rid") ?: ""
		music.name = call.argument<String>("name") ?: ""
		music.artist = call.argument<String>("artist") ?: ""
		music.album = call.argument<String>("album") ?: ""
		music.albumPic = call.argument<String>("albumPic") ?: ""
		music.filePath = call.argument<String>("filePath") ?: ""
		music.url = call.argument<String>("url") ?: ""
		// Flutter sends seconds, the player works in milliseconds
		music.duration = (call.argument<Int>("duration") ?: 0) * 1000
		music.playerDur = music.duration
		music.playQuality = call.argument<Int>("playQuality") ?: UserManager.getInstance().getPlayQuality()
		music.format = call.argument<String>("format") ?: UserManager.getInstance().getPlayFormat()
		// The bitrate arrives as a string and is parsed with toInt, so a non-numeric value throws.
		// The UserManager default is turned into a string and parsed back.
		music.bitrate =
			(call.argument<String>("bitrate") ?: UserManager.getInstance().getBitrate().toString()).toInt()

		music.eKey = call.argument<String>("ekey") ?: ""
		music.playScene = call.argument<Int>("playScene") ?: 0
		music.setParams(call, "weListenUid")
		music.setParams(call, "weListenDevId")
		music.setParams(call)
		// volBalance is set only when the key is present; a present key holding null throws at !!.
		if (call.hasArgument("volBalance")) {
			music.volBalance = VolBalanceEntity.createEntity(call.argument<Map<String, Any>>("volBalance")!!)
		}
		music.setUrlInfo(call)
		music.setSizeMap(call)
		music.setAntiStealingResult(call)
		// Converted from seconds to milliseconds, like duration.
		music.lastMusicDur = (call.argument<Int>("lastMusicDur") ?: 0) * 1000
		music.isAutoPrefetch = call.argument<Boolean>("isAuto") ?: false
		// audioClip is true only when audioClipEnable is exactly 1; a missing value or any other
		// number gives false.
		music.audioClip = call.argument<Int>("audioClipEnable") == 1
		music.isMv = call.argument<Boolean>("isMv") ?: false
		music.mvP2PResId = call.argument<String>("mvP2PResId") ?: ""
		music.isPay3 = call.argument<Boolean>("isPay3") ?: false
		// localId stays null when absent, unlike the fields above that get defaults.
		music.localId = call.argument<Int>("localId")
		music.isPlayUserUrl = call.argument<Boolean>("isPlayUserUrl") ?: false
		music.isBackingTrackModeOpen = call.argument<Boolean>("isBackingTrackModeOpen") ?: false
		// The three effect maps are parsed as in setGalaxyEffect, and a failure leaves that field
		// null.
		var galaxyBean: GalaxyBean? = null
		try {
			galaxyBean = GalaxyBean(call.argument<Any>("galaxyEffect") as Map<String, Any>)
		} catch (ignored: Exception) {
		}
		music.galaxyEffect = galaxyBean
		var artistGalaxyBean: GalaxyBean? = null
		try {
			artistGalaxyBean = GalaxyBean(call.argument<Any>("artistEffect") as Map<String, Any>)
		} catch (ignored: Exception) {
		}
		music.artistEffect = artistGalaxyBean
		var dtsGalaxyBean: GalaxyBean? = null
		try {
			dtsGalaxyBean = GalaxyBean(call.argument<Any>("dtsEffect") as Map<String, Any>)
		} catch (ignored: Exception) {
		}
		music.dtsEffect = dtsGalaxyBean
		return music
	}

	fun dispatchSpectrum(logDb: FloatArray?, spectrum: FloatArray?, level: Float) {
		// The spectrum is forwarded even when it is null; level is sent only when it is positive,
		// so 0.0 never reaches levelSink.
		fftSink?.success(spectrum)
		if (level > 0) {
			levelSink?.success(level)
		}
	}

	fun setLevelSink(sink: EventChannel.EventSink?) {
		this
			.levelSink = sink
	}

	fun setFftSink(sink: EventChannel.EventSink?) {
		this
			.fftSink = sink
	}

	/**
	 * Of success, notImplemented and error, only the first call wins the compareAndSet, and later
	 * calls return without posting. The reply is always posted, even from the main thread, so it
	 * runs after the current message.
	 */
	class MainThreadResult(
		private val origin: MethodChannel.Result,
		private val handler: Handler
	) : MethodChannel.Result {
		override fun success(result: Any?) {
			if (!replied.compareAndSet(false, true)) {
				return
			}
			handler.post { origin.success(result) }
		}

		override fun notImplemented() {
			if (!replied.compareAndSet(false, true)) {
				return
			}
			handler.post { origin.notImplemented() }
		}

		override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
			if (!replied.compareAndSet(false, true)) {
				return
			}
			handler.post {
				origin.error(
					errorCode,
					errorMessage,
					errorDetails
				)
			}
		}

		/**
		 * Declared after the methods but initialised when the object is constructed, so every
		 * method sees it.
		 */
		private val replied = AtomicBoolean(false)
	}

	/**
	 * Format "mp4" and isMv are forced regardless of the arguments. The steps then follow the
	 * "play" branch: cover, bridge duration, then playback.
	 */
	fun startMv(call: MethodCall) {
		val music: Music = createMusicFromCall(call)
		music.format = "mp4"
		music.isMv = true
		val playWhenReady = (call.argument<Any?>("playWhenReady") as Boolean?) ?: true
		MusicNotifier.getInstance().loadCover(music.albumPic)

		PlayerBridge.applyPlayerDuration(music = music, playing = playWhenReady)

		PlayerManager.getPlayControl().playMvTrack(music, playWhenReady)
	}

	fun setPlayerState(call: MethodCall) {
		// state may be null; a missing position or duration falls back to 0.
		val state = call.argument<Any?>("state") as String?
		val curPosition = (call.argument<Any?>("position") as Int?) ?: 0
		val duration = (call.argument<Any?>("duration") as Int?) ?: 0
		PlayerManager.getPlayControl()
			.playMvFromUrl(duration, curPosition, state)
	}

	fun updateMvPosition(call: MethodCall) {
		// Reads the MV player's reported state and relays it to the play control.
		val audioId = (call.argument<Any?>("id") as Int?) ?: ""
		val state = call.argument<Any?>("state") as String?
		val duration = (call.argument<Any?>("duration") as Int?) ?: 0
		val position = (call.argument<Any?>("position") as Int?) ?: 0
		val bufferPos = (call.argument<Any?>("bufferPos") as Int?) ?: 0
		val dtsVolBalance = (call.argument<Any?>("start") as Int?) ?: 0
		val localMv = (call.argument<Any?>("localMV") as Boolean?) ?: false
		val music = MusicNotifier.getInstance().getCurrentMusic()
		// With no current music, nothing is updated or forwarded.
		if (music == null) {
			return
		}
		P2PProxy.getInstance()?.getMusic()
			?.isLocalMv = localMv
		// When the reported id matches the current rid and that track's duration is non-positive
		// or differs, a PlayerSeekTask with the new duration is queued. For example, a stored
		// duration of 0 with 180000 reported queues the task.
		if (music.rid == audioId.toString()) {
			if (music.duration <= 0 || music.duration != duration) {
				TaskScheduler.asyncNotify(
					EventKey.OBSERVER_PLAYCONTROL, PlayerSeekTask(
						duration
					)
				)
			}
		}

		// The stream state is forwarded whether or not a duration task was queued.
		PlayerManager.getPlayControl().playMvFromStream(duration, position, bufferPos, dtsVolBalance, state)
	}

	/**
	 * The whole argument map is serialised to JSON with Gson, and the same string goes to
	 * UserManager and the service. An argument that is not a map fails the cast into
	 * Preconditions.check, and the caller still gets success(1).
	 */
	fun setAppConfig(call: MethodCall) {
		try {
			val params = call.arguments as Map<*, *>
			val p = JsonConverter().toJsonTree(params)
			val jsonString = p.toString()
			PushLog.debug("AudioPlayerMethodProxy", "setAppConfig: $jsonString")
			UserManager.getInstance().setAppConfig(jsonString)
			ConfigManager2.getService().setAppConfig(jsonString)
		} catch (throwable: Throwable) {
			Preconditions.check(false, throwable)
		}
	}

	fun isShieldAll(): Boolean {
		// With no current music, every shield check returns false, so nothing is blocked.
		val current = MusicNotifier.getInstance().getCurrentMusic()
		return current != null && current.isShieldAll()
	}

	fun isShieldAllAndCollect(): Boolean {
		val current = MusicNotifier.getInstance().getCurrentMusic()
		return current != null && current.isShieldAllAndCollect
	}

	fun isShieldPre(): Boolean {
		val current = MusicNotifier.getInstance().getCurrentMusic()
		return current != null && current.isShieldPre()
	}

	fun onClickPre() {
		// Previous is blocked by either shield flag; next checks only isShieldAll.
		if (isShieldPre() || isShieldAll()) {
			return
		}
		sendEvent("audio.onClickPre")
	}

	fun onClickNext() {
		if (isShieldAll()) {
			return
		}
		sendEvent("audio.onClickNext")
	}

	fun onClickPause() {
		// Pause, resume and play-pause are blocked only when everything is shielded and the
		// shieldAllAndCollect exception does not apply.
		if (isShieldAll() && !isShieldAllAndCollect()) {
			return
		}
		sendEvent("audio.onClickPause")
	}

	fun onClickResume() {
		if (isShieldAll() && !isShieldAllAndCollect()) {
			return
		}
		sendEvent("audio.onClickResume")
	}

	fun onClickPlayPause() {
		if (isShieldAll() && !isShieldAllAndCollect()) {
			return
		}
		sendEvent("audio.onClickPlayPause")
	}

	fun updateP2PParams(call: MethodCall) {
		try {
			// Missing or null flags are treated as false.
			val upload = call.argument<Any?>("upload") as Boolean?
			val front = call.argument<Any?>("front") as Boolean?
			ConfigManager2.getService().setP2PParams(upload == true, front == true)
		} catch (throwable: Throwable) {
			Preconditions.check(false, throwable)
		}
	}

	fun encryptFile(call: MethodCall, result: MethodChannel.Result) {
		val sourceFile = call.argument<Any?>("sourceFile") as String?
		val targetFile = call.argument<Any?>("targetFile") as String?
		val audioId = ((call.argument<Any?>("rid") as String?) ?: "0").toLong()
		val poisson = (call.argument<Any?>("sig1") as Number?)?.toLong() ?: 0L
		val ref = (call.argument<Any?>("sig2") as Number?)?.toLong() ?: 0L
		val format = (call.argument<Any?>("format") as String?) ?: "mp3"
		var key = 0
		val sf = File(sourceFile)
		// A missing source file replies with error code "1000" before anything is written.
		if (!sf.exists()) {
			result.error("1000", "文件不存在", "")
			return
		}
		val tf = File(targetFile)
		// An existing target file is deleted before encryption writes to that path.
		if (tf.exists()) {
			tf.delete()
		}
		// The reply is 1 when Encrypt returns true and 0 otherwise.
		key = if (FileServerJNI.Encrypt(
				sourceFile, targetFile, audioId, poisson,
				ref, format, 0, 1
			)
		) 1 else 0

		result.success(key)
	}
}
