/*
 * Sits between the SDK and an optional TMEADExtCallBack: each void callback runs the base class
 * behaviour and then the delegate inside one runIfNeeded block, so both happen in that order
 * within the same block. canShowFloatView is the one call that returns a value, so it waits for
 * its answer.
 */
package com.norratra.ad.dispatcher

import android.graphics.Bitmap
import android.os.Bundle
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import java.util.concurrent.CountDownLatch

internal class ExtCallBackDispatcher(private val delegate: TMEADExtCallBack?) : TMEADExtCallBack() {

    /**
     * Answers true when there is no delegate.
     */
    override fun canShowFloatView(): Boolean {
        if (!ExecutorUtils.isMainThread()) {
            // Off the main thread the caller blocks on the latch until the block passed to
            // runIfNeeded has set result and counted down. result starts as true for the case
            // where the delegate is null.
            var result = true
            val countDownLatch = CountDownLatch(1)
            runIfNeeded {
                 result = delegate?.canShowFloatView() ?: true
                 countDownLatch.countDown()
            }
            countDownLatch.await()
            return result
        } else {
           return delegate?.canShowFloatView() ?: true
        }
    }

    override fun getVideoLastFrame(videoId: String?, bitmap: Bitmap?) {
        runIfNeeded {
            // super runs first, so the base class sees each event before the delegate does, and a
            // null delegate still gets the super call.
            super.getVideoLastFrame(videoId, bitmap)
            delegate?.getVideoLastFrame(videoId, bitmap)
        }
    }

    override fun onClickAd(bundle: Bundle) {
        runIfNeeded {
            super.onClickAd(bundle)
            delegate?.onClickAd(bundle)
        }
    }

    override fun onClickShowRewardAd() {
        runIfNeeded {
            super.onClickShowRewardAd()
            delegate?.onClickShowRewardAd()
        }
    }

    override fun onClickVoiceIcon(isVoiceOn: Boolean) {
        runIfNeeded {
            super.onClickVoiceIcon(isVoiceOn)
            delegate?.onClickVoiceIcon(isVoiceOn)
        }
    }

    override fun onClickRedPackageInfo(text: String?) {
        runIfNeeded {
            super.onClickRedPackageInfo(text)
            delegate?.onClickRedPackageInfo(text)
        }
    }

    override fun onVlLayoutParams(videoWidth: Int, videoHeight: Int) {
        runIfNeeded {
            super.onVlLayoutParams(videoWidth, videoHeight)
            delegate?.onVlLayoutParams(videoWidth, videoHeight)
        }
    }

    override fun postAdClickType(clickType: Int) {
        runIfNeeded {
            super.postAdClickType(clickType)
            delegate?.postAdClickType(clickType)
        }
    }

    override fun videoPlayCallBack(msg: String?, map: Map<String, Any>) {
        runIfNeeded {
            super.videoPlayCallBack(msg, map)
            delegate?.videoPlayCallBack(msg, map)
        }
    }
}
