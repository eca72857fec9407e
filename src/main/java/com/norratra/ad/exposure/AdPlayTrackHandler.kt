/*
 * Sends play-progress tracking pings for an ad. initActions registers start, quartile and complete
 * actions on the ad's play tracking URL. The track methods turn playback events into pings through
 * sendActionTrack, which adds the action, time, foreground state and elapsed value to that URL.
 * Non-IEG ads also ping their third-party play URLs at start.
 */
package com.norratra.ad.exposure

import com.norratra.ad.base.net.Request
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.util.ActivityStateTracker

class AdPlayTrackHandler(val adInfo: AdInfo) {

    /**
     * Becomes true only when initActions found a non-empty play URL; trackResume relies on it to
     * prepare lazily.
     */
    var tracking = false
    val actions = HashMap<String, TrackAction>()
    val actionFired = HashMap<String, Boolean>()

    fun initActions() {
        // A null or empty URL leaves no actions and tracking false, so every later ping is
        // skipped.
        val originUrl = adInfo.getTrackingNoJudge("play") ?: return
        if(originUrl.isEmpty()){
            return
        }

        val defaultActions = arrayOf("start", "firstQuartile", "midpoint",
            "thirdQuartile", "complete")
        defaultActions.forEach {
            actionFired[it] = false
            this.actions[it] = TrackAction(it, originUrl)
        }
        tracking = true
    }

    /** Another call form of [initActions]: registers the play tracking actions of the ad. */
    fun prepareTrack() = initActions()

    /**
     * Resuming continues the quartile tracking; a tracker not prepared yet (playback resumed
     * before any start) is prepared and its "start" sent here, as updateVideoSeeInfo does lazily.
     */
    fun trackResume(elapsing: Int) {
        if (!tracking) {
            initActions()
            if (tracking) sendActionTrack(elapsing, actions["start"])
        }
    }

    fun trackPlayStart(){
        // Start is sent without checking or setting its fired flag, so each call pings again.
        sendActionTrack(0, actions["start"])
        if(adInfo.isIEGAd()) return
        CoreLog.d("AdPlayTrackHandler", "监测三方链")
        adInfo.report?.videoPlayUrl?.forEach {
            triggerTrack(it)
        }
    }

    fun trackProgress(elapsing: Int, progress: Int) {
        // Progress is read as a percentage band: 50 fires midpoint, 25 firstQuartile and 75
        // thirdQuartile, while 35 or 100 fire nothing; complete is never sent from here.
        when (progress) {
            in 70..80 -> trackAction(elapsing, "thirdQuartile")
            in 45..55 -> trackAction(elapsing, "midpoint")
            in 20..30 -> trackAction(elapsing, "firstQuartile")
            else -> {}
        }
    }

    fun trackAction(elapsing: Int, action: String) {
        // Comparing with false also skips unregistered actions, whose flag is null; setting the
        // flag after sending makes each action ping once.
        if (actionFired[action] == false) {
           CoreLog.d("AdPlayTrackHandler", "trackWithAction, action = $action")
            sendActionTrack(elapsing, actions[action])
            actionFired[action] = true
        }
    }

    class TrackAction(
        val action: String, val originUrl: String
    )

    companion object {

        fun sendActionTrack(elapsing: Int, action: TrackAction?){
            val trackUrl = run {
                // Because run is inline, this return leaves sendActionTrack itself, so a null
                // action never reaches triggerTrack.
                action ?: return
                // originUrl 为空时不上报
                if (action.originUrl.isEmpty()) return@run ""
                val isOnForeground = ActivityStateTracker.isForeground()

                "${action.originUrl}&action=${action.action}&eventsTime=${System.currentTimeMillis() / 1000}&onForeground=$isOnForeground&elapsing=$elapsing"
            }
            triggerTrack(trackUrl)
        }

        fun triggerTrack(url: String?) {
            if (url.isNullOrEmpty()) {
                CoreLog.w("AdPlayTrackHandler", "[triggerTrack], url is empty")
                return
            }
            CoreLog.d("AdPlayTrackHandler", "播放检测链 url: $url")

            RequestClient.getInstance().send(Request.Builder().url(url).build())

        }
    }
}
