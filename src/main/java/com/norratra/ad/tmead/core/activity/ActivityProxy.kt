/*
 * Lifecycle and input hooks that a host activity forwards to a pluggable screen implementation,
 * plus the intent keys used to pick one.
 */
package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

interface ActivityProxy {

    fun onBeforeCreate()

    fun onAfterCreate()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onBackPressed()

    fun setTheme(resid: Int)

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun onConfigurationChanged(newConfig: Configuration)
    fun onRestoreInstanceState(savedInstanceState: Bundle)

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    /**
     * Null means not handled, so the host uses its default, while true or false is returned as the
     * result.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean?

    fun finish()

    fun onAttachedToWindow()

    companion object {
        const val KEY_FEED_REWARD_PROXY = "feedReward"
        const val KEY_VL_REWARD_PROXY = "vlReward"
        const val KEY_NORMAL_REWARD_PROXY = "normalReward"
        // Intent extra that the host activity reads to choose which proxy to create.
        const val KEY_PROXY_NAME = "proxyName"
        const val KEY_PLAYABLE_AD_PROXY = "playableAd"
        const val KEY_VIDEO_TOP_H5 = "videoTop"
        const val KEY_COMMON_H5 = "commonH5"
    }
}
