/*
 * Mutable parameter bundle holding user id and cookie, three optional result callbacks, integer
 * settings and an optional extra map, all defaulted.
 */
package com.norratra.ad.core.vipearnmode

import com.norratra.ad.annotation.KeepAnnotation

/**
 * Because every field has a default, the class also has a no-argument constructor; requestSource
 * and popupSource start at 1 and the other ints at 0.
 */
@KeepAnnotation
data class CommonVipEarningModeParams(
    var userId: String = "", // 用户唯一标识
    var cookie: String = "", // 鉴权
    var getVEMConfigCallback: GetVEMConfigCallback? = null, // 时长累计广告入口状态的结果回调
    var getPopupConfigCallback: GetVEMPopupConfigCallback? = null, // 过期金币弹窗开关的结果回调
    var updatePopupConfigCallback: UpdateVEMPopupConfigCallback? = null, // 修改过期金币弹窗开关的结果回调
    var adMainConfig: Int = 0,
    var doNotDisturb: Int = 0,
    var requestSource: Int = 1, // 默认为1
    var popupSource: Int = 1, // 默认为1
    var extra: Map<String, Any>? = null
)
