/*
 * Int codes naming what triggered a native ad load; the values run from 0 to 4, with 0 as the
 * default.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
object NativeAdLoadFrom {
    /**默认*/
    const val FROM_DEFAULT = 0

    /**主tab切换*/
    const val FROM_MAIN_TAB_SELECTED = 1

    /**当前主tab下，二级tab切换*/
    const val FROM_TOP_TAB_SELECTED = 2

    /**组件页面被显示*/
    const val FROM_PAGE_SELECTED = 3

    /**从后台到前台*/
    const val FROM_APP_ENTER_FOREGROUND = 4
}
