package com.norratra.ad.privacyreport

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 用户隐私信息获取统计上报
 * @param id 唯一id标识
 * @param purpose 获取隐私的用途描述，如用于广告投放归因、用于广告投放定向
 * @param purposeId 获取隐私的用途Id，默认值为1
 * @param scene 获取隐私的场景描述，如点击、曝光
 * @param sceneId 获取隐私的场景Id，默认值为1
 * @param count 统计数量，默认值为1
 * @param content 使用到的用户个人信息
 */
@KeepAnnotation
public data class PrivacyInfo(
    var id: Int,
    var purpose: String? = null,
    var purposeId: Int? = 1,
    var scene: String? = null,
    var sceneId: Int? = 1,
    var count: Int = 1,
    var content: String)
