/*
 * Hosts an ad screen whose behaviour comes from a proxy chosen by a name in the launch intent. The
 * proxy is built at the start of onCreate, and each lifecycle, key, result and window callback is
 * forwarded to it, mostly after the superclass has run. When the intent names no proxy, the field
 * stays null and every forward is skipped, leaving plain activity behaviour.
 */
package com.norratra.ad.tmead.core.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.norratra.ad.activityproxy.ActivityProxyCreatorFactory
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.activity.TMEAdActivity
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.player.PlayerMonitor

@KeepAnnotation
class TMECoreActivity : TMEAdActivity() {

    /**
     * Null until onCreate, and for the whole life of the activity when no proxy name is given.
     */
    private var activityProxy: ActivityProxy? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activityProxy?.onAttachedToWindow()
    }

    private fun initActivityProxy() {
        val proxyName = intent.getStringExtra(ActivityProxy.KEY_PROXY_NAME)
        CoreLog.d(
            TAG,
            "initActivityProxy, proxyName = $proxyName"
        )
        // A missing name leaves no proxy, and the factory decides what a given name produces.
        if (proxyName != null) {
            this.activityProxy =
                ActivityProxyCreatorFactory.createActivityProxy(proxyName, this)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityProxy?.onBackPressed()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        activityProxy?.onRestoreInstanceState(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        activityProxy?.onResume()
    }

    override fun onStop() {
        super.onStop()
        activityProxy?.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activityProxy?.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        activityProxy?.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The proxy must exist before super.onCreate so that onBeforeCreate can act before the
     * superclass sets up the screen and onAfterCreate after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initActivityProxy()
        activityProxy?.onBeforeCreate()
        super.onCreate(savedInstanceState)
        activityProxy?.onAfterCreate()
    }

    /**
     * A non-null answer from the proxy decides the key event, while null, or no proxy at all,
     * falls back to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val result = activityProxy?.onKeyDown(keyCode, event)
        if (result != null) {
            return result
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The monitor check runs after the proxy is destroyed, whether or not a proxy was set.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityProxy?.onDestroy()
        PlayerMonitor.checkNeedReport("activityDestroy")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        activityProxy?.onWindowFocusChanged(hasFocus)
    }

    override fun setTheme(resid: Int) {
        super.setTheme(resid)
        activityProxy?.setTheme(resid)
    }

    override fun onPause() {
        super.onPause()
        activityProxy?.onPause()
    }

    override fun finish() {
        super.finish()
        activityProxy?.finish()
    }

    companion object {
        const val TAG = "TMECoreActivity"
    }
}
