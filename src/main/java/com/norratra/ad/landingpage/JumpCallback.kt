/*
 * Notified before leaving for a third party and after returning.
 */
package com.norratra.ad.landingpage

interface JumpCallback {

    /**
     * 跳转第三方之前回调
     */
    fun onJumpStart()

    /**
     * 从第三方回到广告之后回调
     */
    fun onJumpBack()
}
