/*
 * Serves as the base for reward-video ad delegates. The owning RewardAdController forwards layout,
 * lifecycle, playback progress, reward, timer and scroll events into open hooks that do nothing
 * here, and subclasses override the ones they need. It also builds the call-to-action button text
 * off the calling thread, using the advertised package's install and download state and falling
 * back to the backend text. Shared helpers cover template filling, view-stub inflation, drawable
 * tinting and short balance formatting.
 */
package com.norratra.ad.reward2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.view.ViewStub
import android.webkit.ValueCallback
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.color.ColorParser
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.reward.AdLifecycleCallback
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.DeviceUtils2
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 激励视频中间层
 */
abstract class BaseRewardDelegate(
    protected val rewardLogic: RewardAdController,
    adInfo: AdInfo?,
    var singleMode: SingleModeRewardAd
) : AdLifecycleCallback {

    /**
     * Can be reassigned after construction. computeCardBtnText reads it once into a local, so a
     * single computation works on one consistent value.
     */
    var adInfo: AdInfo? = adInfo

    /**
     * Receives the parent size and the heights taken at the top and bottom. It is empty here, so
     * positioning is left to subclasses.
     */
    open fun onAdjustLayout(
        parentWidth: Int,
        parentHeight: Int,
        topHeight: Int,
        bottomHeight: Int
    ) {}

    open fun onAdShown() {}

    open fun onAdFinish() {}

    /**
     * The AdLifecycleCallback methods do nothing here, so a subclass only overrides the ones it
     * reacts to.
     */
    override fun onAttachedToWindow() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    open fun onTimeTick(currentTime: Long) {}

    /** The ad's reward was granted. */
    open fun onReward() {}

    /**
     * Final entry point that only forwards to the overridable onReward hook.
     */
    fun onRewardGiven() = onReward()

    open fun showDoneTip() {}

    /** Browse (landing page) time was added to the ad. */
    open fun onTimeElapsed(elapsed: Long) {}

    /**
     * Final entry point that only forwards to the overridable onTimeElapsed hook.
     */
    fun addElapsedTime(time: Long) = onTimeElapsed(time)

    open fun onProgressUpdate(rewardTime: Int, playedTime: Int, progressPercent: Int, videoDurationMs: Int) {}

    open fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {}

    /**
     * Returns at once. The label is computed on the IO executor through postToIo and arrives later
     * through callback, so callers must not expect it synchronously.
     */
    fun requestCardBtnText(callback: ValueCallback<String>) {
        postToIo {
            computeCardBtnText(callback)
        }
    }

    fun inflateViewStub(resId: Int) {
        // A view of another type (ClassCastException) or a stub that was already inflated is
        // logged instead of thrown. A null lookup does nothing.
        try {
            (rewardLogic.findView(resId) as ViewStub?)?.inflate()
        } catch (e: Throwable) {
            ThrowableLogger.logThrowable(e, StringBuilder("parseViewStub error : "), TAG)
        }
    }

    /**
     * Replaces __time__ with a %d placeholder for a later format call, and __gold__ with the ad's
     * reward gold. For example, "Watch __time__s to get __gold__" with rewardGold 50 becomes
     * "Watch %ds to get 50". Null input returns null.
     */
    fun fillTemplate(text: String?): String? {
        val timePattern = Regex("__time__")
        val goldPattern = Regex("__gold__")
        var outstr = text
        outstr = if (text != null && timePattern.containsMatchIn(text)) {
            timePattern.replace(text, "%d")
        } else {
            text
        }
        // The match is tested on the original text, but the replacement runs on outstr, so the
        // __time__ substitution is kept.
        outstr = if (text != null && goldPattern.containsMatchIn(text)) {
            outstr?.let { goldPattern.replace(it, "${adInfo?.ui?.rewardGold}") }
        } else {
            outstr
        }
        return outstr
    }

    /**
     * Runs on the IO thread. For product type 12 with a package name, it picks the open label if
     * the package is installed, or the install label if that package appears in the Tangram
     * downloaded-APK list. Lookup errors are logged and leave the label empty.
     */
    private fun computeCardBtnText(callback: ValueCallback<String>) {
        val adInfo = adInfo;
        var actionTxt = "";
        val base = adInfo?.base
        if (adInfo != null && base != null) {
            val productType = base.productType;
            if (productType != null && productType == 12) {
                val pkgName = adInfo.landingPage?.pkgName
                if (!TextUtils.isEmpty(pkgName)) {
                    try {
                        val installed = pkgName?.let {
                            DeviceUtils2.isAppInstalled(rewardLogic.activity, it);
                        }
                        if (installed == true) {
                            actionTxt = "打开";
                        } else {
                            CoreLog.d(TAG, "getDownloadText 未安装");
                            val downloadedApkList: List<JSONObject> = TangramAdManager.getInstance()
                                .adActionTrigger.getDownloadedApkList(rewardLogic.activity);
                            // 已下载但未安装时提示安装
                            if (downloadedApkList.any { it.optString("packageName", "") == pkgName }) {
                                actionTxt = "安装";
                            } else {
                                CoreLog.d(TAG, "getDownloadText 未下载");
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e, StringBuilder("getDownloadText error : "), TAG);
                    }
                }
            }
        }

        // With no label from the download check, an invoke link plus an installed app gives the
        // open-now label; otherwise the backend button text is used. A label that was found gets
        // the 立即 prefix, so 打开 becomes 立即打开.
        var actionText = "";
        if (TextUtils.isEmpty(actionTxt)) {
            // 非应用内下载的广告，行动按钮文案处理
            val hasInvokeLink: Boolean = !adInfo?.landingPage?.unviersalLink.isNullOrEmpty()  // 通用链接可用
                    || !adInfo?.landingPage?.customizedInvokeUrl.isNullOrEmpty() // 自定义scheme可用
            val appInstalled = adInfo?.landingPage?.pkgName?.let { DeviceUtils2.isAppInstalled(rewardLogic.activity, it) } // 目标app已安装
            val showOpen: Boolean = hasInvokeLink && appInstalled == true
            actionText = if (showOpen) {
                "立即打开"
            } else {
                var backendTxt = getBackendTxt(adInfo)
                CoreLog.d(TAG, "btn text:$backendTxt")
                backendTxt
            }
        } else {
            actionText = "立即" + actionTxt
        }
        // Passes the final text through runIfNeeded to setCardBtnText, which logs it and hands it
        // to callback.
        runIfNeeded {
            setCardBtnText(actionText, callback);

        }

    }

    private fun getBackendTxt(adInfo: AdInfo?): String {
        // Falls back to a fixed default label when the ad, its ui or buttonTxt is null. An empty
        // buttonTxt is returned unchanged.
        return adInfo?.ui?.buttonTxt ?: "查看详情"   //取后端的txt
    }

    private fun setCardBtnText(actionText: String, callback: ValueCallback<String>) {
        CoreLog.i(TAG, "getCardBtnText set:$actionText");
        callback.onReceiveValue(actionText);
    }

    companion object {

        private const val TAG = "RewardAd_BaseDelegate"

        @JvmStatic
        fun setDrawableColor(drawable: Drawable?, color: String) {
            // A colour that cannot be parsed falls back to #2E51FF. Null drawables, and drawables
            // that are not gradient, shape or colour drawables, stay unchanged.
            val colorInt = ColorParser.parseColor(color) ?: Color.parseColor("#2E51FF")
            if (drawable is GradientDrawable) {
                drawable.setColor(colorInt)
            } else if (drawable is ShapeDrawable) {
                drawable.paint.color = colorInt
            } else if (drawable is ColorDrawable) {
                drawable.color = colorInt
            }
        }

        @JvmStatic
        fun generateBalanceText(balance: Long): String {
            CoreLog.d(TAG, "generateBalanceText--balance:$balance")
            // Negative balances show "-". Values of 100000000 and above are capped at 9999.9W+,
            // values from 100000 up are shown in units of 10000 with one decimal rounded down, and
            // smaller values are shown as plain digits.
            return when {
                balance < 0 -> {
                    "-"
                }
                balance >= 100000000 -> {
                    "9999.9W+"
                }
                balance >= 100000 -> {
                    val df = DecimalFormat("#.#")
                    df.roundingMode = RoundingMode.FLOOR
                    // valueOf(balance, 4) divides exactly by 10000. So 123456 gives 12.3456, shown
                    // as 12.3W; 100000 gives 10W because #.# drops a zero decimal; and 99999999
                    // gives 9999.9W.
                    df.format(BigDecimal.valueOf(balance, 4)) + "W"
                }
                else -> {
                    balance.toString()
                }
            }
        }

    }
}
