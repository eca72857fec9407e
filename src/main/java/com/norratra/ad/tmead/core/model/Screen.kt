/*
 * Records the screen height, width and ppi as reported by ScreenUtils for the application context.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.base.utils.AppContextHolder
import com.norratra.ad.base.utils.ScreenUtils

/**
 * Each default is evaluated on every construction that omits it, so each omitted value triggers a
 * fresh ScreenUtils lookup.
 */
@KeepAnnotation
data class Screen(

    /**
     * 原始高度
     */
    var h: Int = ScreenUtils.getScreenHeight(AppContextHolder.getContext()),
    /**
     * 原始宽度
     */
    var w: Int = ScreenUtils.getScreenWidth(AppContextHolder.getContext()),
    /**
     * 像素密度ppi
     */
    var ppi: Int = ScreenUtils.getScreenPpi(AppContextHolder.getContext()),

    ) {
    override fun toString(): String {
        return "Screen(h=$h, w=$w, ppi=$ppi)"
    }
}
