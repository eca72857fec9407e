/*
 * Mutable state of one reward video session: request data, views, player status, reward results
 * and display options. All of it is held as public fields, with no logic of its own. Most fields
 * are nullable or default to false, so readers must treat null as not yet set.
 */
package com.norratra.ad.reward

import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RewardInfo
import com.norratra.ad.vectorlayout.VLRenderMgr
import java.lang.ref.SoftReference
import org.json.JSONArray
import org.json.JSONObject

class RewardVideoWrapper {
    var extJson: JSONObject? = null

    var requestId: String? = null

    var placementId: String? = null

    /**
     * 视频素材地址
     */
    var videoUrl: String? = null

    var isReady: Boolean = false

    /**
     * 关闭按钮入口
     */
    var closeView: View? = null

    /**
     * 激励视频是否完成走完流程
     */
    var isCompleted: Boolean = false

    var extras: JSONObject? = null

    var playerController: VLRenderMgr? = null

    /**
     * coverView, contentView and overlayView hold strong View references, which keep their Context
     * alive as long as this wrapper is reachable.
     */
    var coverView: View? = null

    var contentView: View? = null

    var layoutParams: ViewGroup.LayoutParams? = null

    var sceneKey: String? = null

    var videoDuration: Int? = null

    /**
     * videoplayer 当前播放进度（秒）
     */
    var playedSeconds: Int? = null

    /**
     * videoplayer 是否静音
     */
    var muteEnabled: Boolean? = null

    /**
     * videoplayer skip
     */
    var skipEnabled: Boolean? = null

    var rewardListener: RewardAdCallback? = null

    var resultCallback: ValueCallback<Boolean>? = null

    /**
     * This is a soft reference: the controller may be collected under memory pressure, so get()
     * can return null even while the session is alive.
     */
    var adPlayerRef: SoftReference<RewardAdController>? = null

    /**
     * 广告渠道名称
     */
    var channelName: String? = null

    /**
     * 广告素材样式，横版or竖版
     */
    var isLandscape: Boolean? = null

    /**
     * The list reference cannot be replaced, but its contents can be changed in place.
     */
    val adInfoList = ArrayList<AdInfo>()

    var sceneType = 0

    /**
     * 广告落地页
     */
    var pageUrl: String? = null

    var stepIds: Array<Int?>? = null

    var rewardGranted: Boolean? = null


    var startTimeMs: Long? = null

    /**
     * 播放时长 毫秒
     */
    var durationMs: Int? = null

    var videoStatus: String? = null

    var trackingList: JSONArray? = null

    /**
     * 视频播放暂停
     */
    var isPaused = false

    /**
     * 视频播放是否静音
     */
    var isMuted = false

    /**
     * 视频播放是否全屏
     */
    var isFullScreen = false

    /**
     * 视频播放是否播放完毕
     */
    var isEnded = false

    var playerState: Params? = null

    /**
     * Read-only alias of playerState. It returns the same object, so changes made through either
     * name are seen by both.
     */
    val extraParams: Params? get() = playerState

    var orderId: String? = null

    var rewardCount: Int? = null

    var rewardAmount: Int? = null

    var rewardInfoList: ArrayList<RewardInfo>? = null

    var extraData: String? = null

    var buttonLabel: String? = null

    var titleText: CharSequence? = null

    var descText: CharSequence? = null

    var tipText: CharSequence? = null

    /**
     * Defaults to true, unlike the other nullable flags, which start as null.
     */
    var showClose: Boolean? = true

    var brandName: String? = null

    var appName: String? = null

    var appIcon: String? = null

    var subTitle: String? = null

    var description: String? = null

    var iconUrl: String? = null

    var buttonText: String? = null

    var adTitle: String? = null

    var adDesc: String? = null

    /**
     * Defaults to 1, while sceneType and rewardMode default to 0.
     */
    var playMode = 1

    var overlayView:View? = null

    var cacheKey: String? = null

    /** How the reward page shows the ads of this session (0 = one ad after the other). */
    var rewardMode: Int = 0

    var transparentBackground: Boolean = false

    var showAutoOpenCloseBubble: Boolean = false

    /** Back closes the ad (otherwise back is only recorded). */
    var closeOnBackPress: Boolean = false

    /** Result callbacks of the dynamic (AMS) page. */
    var callback: RewardAdController.Callback2? = null

    /**
     * A second Callback2 slot, held separately from callback.
     */
    var extraCallback: RewardAdController.Callback2? = null
}
