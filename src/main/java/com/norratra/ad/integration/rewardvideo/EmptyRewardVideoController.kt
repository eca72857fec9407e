/*
 * Stands in for a reward video controller when the reward switch is off. Its only behavior is that
 * loadAD reports AD_NO_AD_SOURCE_ERROR to the stored listener, always on the UI thread. Showing,
 * tips and volume settings are ignored, and the getters return zero, false or empty values.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import android.view.View
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.AdEventListener
import com.norratra.ad.base.exception.AdException
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.infra.thread.ThreadUtils

internal class EmptyRewardVideoController : RewardVideoController {
    /**
     * Set only by setAdListener; if loadAD runs before it, the failure is never reported.
     */
    private var adListener: AdEventListener? = null

    override fun loadAD() {
        adListener?.run {
            // On the main thread the listener is called before loadAD returns; from any other
            // thread the call is posted and arrives later.
            if (ThreadUtils.isMainThread()) {
                this.onAdEvent(AdEvent.fail(AdException.AD_NO_AD_SOURCE_ERROR))
            } else {
                ThreadUtils.runOnUiThread(Runnable { this.onAdEvent(AdEvent.fail(AdException.AD_NO_AD_SOURCE_ERROR)) })
            }
        }
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
    }

    override fun setAdListener(listener: AdEventListener) {
        this.adListener = listener
    }

    /**
     * Empty string, whereas RewardVideoControllerImpl returns UNKNOWN when it has no adapter.
     */
    override fun getAdNetWorkName(): String {
        return ""
    }

    override fun setLoadAdParams(params: LoadAdParams) {
    }

    /**
     * Reports that nothing was shown; getECPM and getExpireTimestamp below likewise return 0.
     */
    override fun hasShown(): Boolean {
        return false
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
    }

    override fun setAutoClose(autoClose: Boolean) {
    }


    override fun getECPM(): Int {
        return 0
    }

    override fun getECPMLevel(): String? {
        return ""
    }

    override fun getExpireTimestamp(): Long {
        return 0
    }

    override fun setPlayWithAudioFocus(withFocus: Boolean) {
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?) {
    }

    override fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    ) {
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
    }

    override fun setRewardADTopTips(
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?,
        pageUnmetTipsText: String?,
        pageHasDoneTipsText: String?
    ) {
    }

    override fun setCloseDialog(dialog: View?) {
    }

    override fun showAD(context: Context) {
    }
}
