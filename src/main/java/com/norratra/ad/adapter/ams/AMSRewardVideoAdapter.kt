/*
 * Wraps a Tangram SDK rewarded-video object so that it fits the common RewardVideoAdapter
 * contract. The SDK object is created when the adapter is constructed, with an inner listener
 * already attached. Calls from the framework, such as load, show, eCPM queries and tip texts, are
 * forwarded straight to it. SDK callbacks come back through that listener and are turned into
 * onAdEvent, onAdapterLoadSuccess or onAdapterLoadFail calls on the base class. Several framework
 * setters have no SDK counterpart here and do nothing.
 */
package com.norratra.ad.adapter.ams

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.util.AdError
import com.qq.e.tg.rewardAD.RewardResult
import com.qq.e.tg.rewardAD.TangramRewardAD
import com.qq.e.tg.rewardAD.TangramRewardADData
import com.qq.e.tg.rewardAD.TangramRewardADListener
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.ams.AmsHelper
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params

/**
 * TAMS RewardVideo Adapter
 */
public class AMSRewardVideoAdapter(context: Context, entry: AdNetworkEntry, params: Params) : RewardVideoAdapter(context, entry, params) {

    /**
     * The hex hashCode suffix lets log lines from several adapter instances be told apart.
     */
    private var TAG = "AMSRewardVideoAdapter@${Integer.toHexString(hashCode())}"
    private val mRewardVideoAD: TangramRewardAD
    private var mAdapterCallback: DownloadListener2? = null

    init {
        // The "platform" entry is added to the adapter's own params, which are later handed back
        // to the base class on load success.
        this.params.let {
            it.putString("platform", "AMS")
            // The SDK object gets the context from AppUtils2 rather than the constructor's
            // context, and gets its listener at creation, so any later loadAD reports back through
            // it.
            mRewardVideoAD = TangramRewardAD(AppUtils2.getContext(), entry.appId, entry.placementId, RewardAdListener())
        }
    }

    override fun setLoadAdParams(params: Params) {
        // AmsHelper builds the SDK load options from the runtime params, with null as its second
        // argument.
        val loadAdParams: LoadAdParams = AmsHelper.createLoadAdParams(params, null)
        mRewardVideoAD.setLoadAdParams(loadAdParams)
    }

    override fun loadAd() {
        // The outcome is not returned here; it arrives later through RewardAdListener as onADLoad
        // or onError.
        mRewardVideoAD.loadAD()
    }

    override fun showAd(context: Context) {
        // The context argument is not passed on; only the SDK's showAD is called.
        mRewardVideoAD.showAD()
    }

    override fun getEPCM(): Int {
        return mRewardVideoAD.getECPM()
    }

    override fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?) {
        // The SDK call takes three texts, so closeTipUnmetText is not forwarded.
        mRewardVideoAD.setCloseDialogTips(dialogText, confirmButtonText, cancelButtonText)
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        mRewardVideoAD.setVideoVolumeOn(isVolumeOn)
    }

    override fun setRewardADCloseDialogTips(videoDialogText: String?, videoConfirmButtonText: String?, videoCancelButtonText: String?, pageDialogText: String?, pageConfirmButtonText: String?, pageCancelButtonText: String?) {
        mRewardVideoAD.setRewardADCloseDialogTips(videoDialogText, videoConfirmButtonText, videoCancelButtonText,
                pageDialogText, pageConfirmButtonText, pageCancelButtonText)
    }

    override fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?, pageUnmetTipsText: String?, pageHasDoneTipsText: String?) {
        mRewardVideoAD.setRewardADTopTips(videoUnmetTipsText, videoHasDoneTipsText, pageUnmetTipsText, pageHasDoneTipsText)
    }

    override fun getECPMLevel(): String? {
        return mRewardVideoAD.getECPMLevel()
    }

    override fun getExpireTimestamp(): Long {
        return mRewardVideoAD.expireTimestamp
    }

    override fun hasShown(): Boolean {
        return mRewardVideoAD.hasShown()
    }

    override fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?) {
        // Both texts are turned into Strings with toString before being passed on, and
        // lessThanRewardTimeText is dropped.
        mRewardVideoAD.setLeftTopTips(unmetTipsText.toString(), hasDoneTipsText.toString())
    }

    /**
     * This setter and the ones below it, up to playWithAudioFocus, have no effect for this
     * adapter.
     */
    override fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?) {
        // no op
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
        // no op
    }

    override fun setAutoClose(autoClose: Boolean) {
        // no op
    }

    override fun allowBackPress(allow: Boolean) {
        // no op
    }

    override fun reportEvent(madReportEvent: MadReportEvent) {
        // no op
    }

    override fun pauseAd() {
        // no op
    }

    override fun resumeAd() {
        // no op
    }

    override fun closeAD() {
        // no op
    }

    override fun setCloseDialog(closeDialog: View?) {
        // no op
    }

    override fun playWithAudioFocus(playWithAudioFocus: Boolean) {
        // no op
    }

    /**
     * As an inner class it reads the adapter's TAG and params and calls the base class's event
     * methods. Each SDK callback maps to an AdEvent built from a fixed code.
     */
    public inner class RewardAdListener : TangramRewardADListener {

        /**
         * Only this overload, which carries a RewardResult, raises event code 2. The no-argument
         * overload below raises nothing.
         */
        override fun onReward(value: RewardResult?) {
            CoreLog.d(TAG, "onReward")
            onAdEvent(AdEvent(AdEvent.Builder(2)))
        }

        override fun onReward() {
            // no op
        }

        override fun onADLoad() {
            CoreLog.d(TAG, "onADLoad")
            // The params passed here include the "platform" entry added in init.
            onAdapterLoadSuccess(params)
        }

        override fun onADExpose() {
            CoreLog.d(TAG, "onADExpose")
            onAdEvent(AdEvent(AdEvent.Builder(10004)))
        }

        override fun onADClick() {
            CoreLog.d(TAG, "onADClick")
            onAdEvent(AdEvent(AdEvent.Builder(10005)))
        }

        override fun onADClose() {
            CoreLog.d(TAG, "onADClose")
            onAdEvent(AdEvent(AdEvent.Builder(4)))
        }

        override fun onADCached() {
            // The log text reads onVideoCached even though the callback is onADCached.
            CoreLog.d(TAG, "onVideoCached")
            onAdEvent(AdEvent(AdEvent.Builder(1)))
        }

        override fun onError(error: AdError?) {
            CoreLog.d(TAG, "onError $error")
            // The message is "<errorCode> <errorMsg>". If error is null, both parts read "null",
            // giving "null null".
            val errorMsg = "${error?.errorCode} ${error?.errorMsg}"
            // Every SDK error is reported as a load failure with code -6000, whether it happens
            // during load or later.
            onAdapterLoadFail(-6000, errorMsg)
        }

        override fun onADShow() {
            CoreLog.d(TAG, "onADShow")
            onAdEvent(AdEvent(AdEvent.Builder(6)))
        }

        override fun onADComplete() {
            CoreLog.d(TAG, "onVideoComplete")
            onAdEvent(AdEvent(AdEvent.Builder(3)))
        }

        /**
         * Play-start data from the SDK is ignored.
         */
        override fun onADPlay(p0: TangramRewardADData?) {
            // no op
        }
    }
}
