package com.norratra.ad.splash2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.apptask3.ActiveTaskHandler
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.runtime.DowngradeListener
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.vectorlayout.VLRenderMgr
import org.json.JSONObject

/**
 * 开屏广告的 VL（动态模板）渲染：交给 VLRenderMgr 渲染到容器中；没有渲染管理器、渲染引擎不可用或
 * 渲染失败时降级，调用 [downgrade] 走原生渲染（只降级一次）
 */
internal class SplashViewManagerVL(
    val context: Context,
    val adInfo: AdInfo?,
    val container: ViewGroup,
    val skipView: View?,
    val floatView: View?,
    val adLogoView: View?,
    val splashAdCallback: SplashAdEventListener,
    val preloadView: View?,
    val config: OperationSplashConfig,
    val hotStart: Boolean,
    val fetchStartTime: Long,
    offsetY: Int,
    val adapter: MADBaseSplashAdapter,
    val activityGroupId: Int,
    val playerLinkage: Boolean,
    val vlRenderManager: VLRenderMgr?,
    val jointAdInfo: AdInfo?,
    val appActiveTask: ActiveTaskHandler?,
    val appActiveTaskInfo: TaskInfo?,
    private val downgrade: () -> Unit
) {
    @Volatile
    var downgraded = false
        private set

    /** The app logo's vertical offset the template lays out with. */
    var logoOffsetY: Int = offsetY
        private set

    init {
        render()
    }

    private fun render() {
        val manager = vlRenderManager
        if (manager == null || adInfo == null) {
            CoreLog.i(TAG, "no vl render manager or ad, downgrade")
            downgradeOnce()
            return
        }
        val data = JSONObject()
        data.put("posId", adInfo.posId)
        data.put("hotStart", hotStart)
        data.put("offsetY", logoOffsetY)
        data.put("activityGroupId", activityGroupId)
        manager.render(container, data, object : DowngradeListener {
            override fun onDowngrade(isDowngraded: Boolean, reason: Int) {
                CoreLog.i(TAG, "onDowngrade $isDowngraded reason:$reason")
                if (isDowngraded) {
                    downgradeOnce()
                }
            }
        })
    }

    private fun downgradeOnce() {
        if (downgraded) return
        downgraded = true
        ExecutorUtils.runOnMainThread(Runnable { downgrade() }, true)
    }

    fun setOffsetY(offsetY: Int) {
        this.logoOffsetY = offsetY
    }

    companion object {
        private const val TAG = "SplashViewManagerVL"
    }
}
