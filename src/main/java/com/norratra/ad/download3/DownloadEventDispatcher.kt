/*
 * Fans each download callback out to a listener set, seeded with the optional constructor
 * listener, then raises an SDK event with a numeric code and a map holding the download key.
 * Listeners are always notified before the event is dispatched. Cancel, complete and fail clear
 * the set afterward, so later callbacks reach only the SDK event.
 */
package com.norratra.ad.download3

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download.DownloadCallback
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.integration.TMEAdsEvent
import java.util.concurrent.CopyOnWriteArraySet

/** Forwards download callbacks to the registered listeners and broadcasts each one as an SDK event. */
class DownloadEventDispatcher(downloadKey: String, @JvmField val listener: DownloadCallback?) : DownloadCallback {

    /**
     * One map shared by every event from this dispatcher, holding only download_key.
     */
    @JvmField
    val params: HashMap<String, String>

    /**
     * Copy-on-write iteration runs over a snapshot, so clearing or adding during a notification
     * does not throw; duplicate listeners are stored once.
     */
    @JvmField
    val listeners: CopyOnWriteArraySet<DownloadCallback>

    init {
        val hashMap = HashMap<String, String>()
        hashMap.put("download_key", downloadKey)
        this.params = hashMap
        val set = CopyOnWriteArraySet<DownloadCallback>()
        if (listener != null) {
            set.add(listener)
        }
        this.listeners = set
    }

    /**
     * Event codes per callback: started 10001, connecting 10002, connected 10003, progress 10004,
     * completed 10005, paused 10006, canceled 10007, failed 10008, partial 10009.
     */
    override fun onCanceled() {
        for (downloadCallback in this.listeners) {
            downloadCallback.onCanceled()
        }
        this.listeners.clear()
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10007, this.params))
    }

    override fun onCompleted() {
        for (downloadCallback in this.listeners) {
            downloadCallback.onCompleted()
        }
        this.listeners.clear()
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10005, this.params))
    }

    override fun onConnected(totalLength: Long, isRangeSupported: Boolean, isResumed: Boolean) {
        for (downloadCallback in this.listeners) {
            downloadCallback.onConnected(totalLength, isRangeSupported, isResumed)
        }
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10003, this.params))
    }

    override fun onConnecting() {
        for (downloadCallback in this.listeners) {
            downloadCallback.onConnecting()
        }
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10002, this.params))
    }

    /**
     * A null exception is forwarded as is; the event carries only the key, not the failure.
     */
    override fun onFailed(downloadException: DownloadException?) {
        for (downloadCallback in this.listeners) {
            downloadCallback.onFailed(downloadException)
        }
        this.listeners.clear()
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10008, this.params))
    }

    /**
     * Note the argument order finished, progress, total, which differs from onProgress.
     */
    override fun onPartialDownloadCompleted(finished: Long, progress: Int, total: Long) {
        for (downloadCallback in this.listeners) {
            downloadCallback.onPartialDownloadCompleted(finished, progress, total)
        }
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10009, this.params))
    }

    override fun onPaused() {
        for (downloadCallback in this.listeners) {
            downloadCallback.onPaused()
        }
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10006, this.params))
    }

    override fun onProgress(finished: Long, total: Long, progress: Int) {
        for (downloadCallback in this.listeners) {
            downloadCallback.onProgress(finished, total, progress)
        }
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10004, this.params))
    }

    override fun onStarted() {
        for (downloadCallback in this.listeners) {
            downloadCallback.onStarted()
        }
        TmeAdSdk.dispatchEvent(TMEAdsEvent(10001, this.params))
    }
}
