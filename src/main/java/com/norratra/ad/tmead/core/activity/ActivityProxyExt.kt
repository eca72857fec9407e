/*
 * Adds calls a caller makes into a running proxy: list refresh, load-more failure, video volume,
 * reward free time and a custom floating player view.
 */
package com.norratra.ad.tmead.core.activity

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**公共方法*/
interface ActivityProxyExt : ActivityProxy {

    fun notifyDataSetChanged(adList: List<AdInfo>?)
    fun notifyLoadMoreFailed(errorCode: Int, errorMsg: String)

    /**Video*/
    fun setVideoVolumeOn(volumeOn: Boolean)

    /**Reward*/
    fun setRewardFreeTime(freeTime: Int)
    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

}
