/*
 * Names which mask ad part a listener callback or release call concerns.
 */
package com.norratra.ad.integration.maskad

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
enum class TMEMaskType {
    //展开式广告组件,片前广告组件
    TYPE_MASK_MAIN,

    //banner小组件
    TYPE_MASK_BANNER
}
