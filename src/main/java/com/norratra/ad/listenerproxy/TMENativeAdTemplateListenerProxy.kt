/*
 * Wraps an optional TMENativeAdTemplateListener in a subclass of the same type, so the proxy can
 * be passed wherever that type is expected. Each override runs one runIfNeeded block that first
 * calls the base implementation and then forwards the same arguments to the wrapped listener.
 * onPreAdClick is the only override that skips the base call. With a null listener, each block
 * still makes the base call, except onPreAdClick, which then does nothing.
 */
package com.norratra.ad.listenerproxy

import android.graphics.Bitmap
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener

class TMENativeAdTemplateListenerProxy(private val listener: TMENativeAdTemplateListener?) : TMENativeAdTemplateListener() {
    /**
     * The base handler and the wrapped listener share one block, so they get the event in that
     * order and in the same run.
     */
    override fun getVideoLastFrame(adId: String?, bitmap: Bitmap?) {
        runIfNeeded {
            super.getVideoLastFrame(adId, bitmap)
            listener?.getVideoLastFrame(adId, bitmap)
        }
    }

    override fun onADClick() {
        runIfNeeded {
            super.onADClick()
            listener?.onADClick()
        }
    }

    override fun onADError(error: AdError) {
        runIfNeeded {
            super.onADError(error)
            listener?.onADError(error)
        }
    }

    override fun onADLongClick() {
        runIfNeeded {
            super.onADLongClick()
            listener?.onADLongClick()
        }
    }

    override fun onADShow() {
        runIfNeeded {
            super.onADShow()
            listener?.onADShow()
        }
    }

    override fun onClickVoiceIcon(isVoiceOn: Boolean) {
        runIfNeeded {
            super.onClickVoiceIcon(isVoiceOn)
            listener?.onClickVoiceIcon(isVoiceOn)
        }
    }

    override fun onCloseClick() {
        runIfNeeded {
            super.onCloseClick()
            listener?.onCloseClick()
        }
    }

    override fun onCloseDialogCancelClick() {
        runIfNeeded {
            super.onCloseDialogCancelClick()
            listener?.onCloseDialogCancelClick()
        }
    }

    override fun onCloseDialogConfirmClick() {
        runIfNeeded {
            super.onCloseDialogConfirmClick()
            listener?.onCloseDialogConfirmClick()
        }
    }

    override fun onEndcardComplete() {
        runIfNeeded {
            super.onEndcardComplete()
            listener?.onEndcardComplete()
        }
    }

    override fun onEndcardExpose() {
        runIfNeeded {
            super.onEndcardExpose()
            listener?.onEndcardExpose()
        }
    }

    override fun onMediaVolumeChanged(isMute: Boolean) {
        runIfNeeded {
            super.onMediaVolumeChanged(isMute)
            listener?.onMediaVolumeChanged(isMute)
        }
    }

    override fun onMidcardExpose() {
        runIfNeeded {
            super.onMidcardExpose()
            listener?.onMidcardExpose()
        }
    }

    override fun onMidcardHide() {
        runIfNeeded {
            super.onMidcardHide()
            listener?.onMidcardHide()
        }
    }

    /**
     * doClick is handed on untouched and never invoked by this proxy, so with a null listener the
     * click action is not run here.
     */
    override fun onPreAdClick(type: Int, doClick: () -> Unit) {
        runIfNeeded {
            listener?.onPreAdClick(type, doClick)
        }
    }

    /**
     * Both values pass through as given; nothing checks that curProgress stays within duration.
     */
    override fun onProgressUpdate(curProgress: Long, duration: Long) {
        runIfNeeded {
            super.onProgressUpdate(curProgress, duration)
            listener?.onProgressUpdate(curProgress, duration)
        }
    }

    override fun onReward() {
        runIfNeeded {
            super.onReward()
            listener?.onReward()
        }
    }

    override fun onVideoAdComplete() {
        runIfNeeded {
            super.onVideoAdComplete()
            listener?.onVideoAdComplete()
        }
    }

    override fun onVideoAdPaused() {
        runIfNeeded {
            super.onVideoAdPaused()
            listener?.onVideoAdPaused()
        }
    }

    override fun onVideoAdStartPlay() {
        runIfNeeded {
            super.onVideoAdStartPlay()
            listener?.onVideoAdStartPlay()
        }
    }

    /**
     * errorCode and errorMsg reach both receivers unchanged; no mapping between codes and messages
     * happens here.
     */
    override fun onVideoError(errorCode: Int, errorMsg: String) {
        runIfNeeded {
            super.onVideoError(errorCode, errorMsg)
            listener?.onVideoError(errorCode, errorMsg)
        }
    }

    override fun onVideoLoad() {
        runIfNeeded {
            super.onVideoLoad()
            listener?.onVideoLoad()
        }
    }

    override fun onVideoPlayJank() {
        runIfNeeded {
            super.onVideoPlayJank()
            listener?.onVideoPlayJank()
        }
    }

    override fun onVideoResume() {
        runIfNeeded {
            super.onVideoResume()
            listener?.onVideoResume()
        }
    }

    /**
     * The four sizes keep their order (video width, video height, view width, view height), so the
     * base class and the listener get identical arguments.
     */
    override fun onVideoSize(videoWidth: Int, videoHeight: Int, viewWidth: Int, viewHeight: Int) {
        runIfNeeded {
            super.onVideoSize(videoWidth, videoHeight, viewWidth, viewHeight)
            listener?.onVideoSize(videoWidth, videoHeight, viewWidth, viewHeight)
        }
    }

    override fun postAdClickType(clickType: Int) {
        runIfNeeded {
            super.postAdClickType(clickType)
            listener?.postAdClickType(clickType)
        }
    }
    /**
     * The same map reference goes to both calls, and a null eventName is passed on without a
     * check.
     */
    override fun videoPlayCallBack(eventName: String?, map: Map<String, Any>) {
        runIfNeeded {
            super.videoPlayCallBack(eventName, map)
            listener?.videoPlayCallBack(eventName, map)
        }
    }
}
