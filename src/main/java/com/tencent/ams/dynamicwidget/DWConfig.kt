package com.tencent.ams.dynamicwidget

/**
 * Process-wide settings of the dynamic widgets, set by the host: where templates are requested (test or
 * custom host), engine warm-up and teardown times, the XJ bundle and native downgrade switches, dark mode,
 * and the host's config getters.
 */
object DWConfig {
    private var mReqHost: String? = null
    private var mLandingPageUseXJBundle: Boolean = false
    private var mDarkMode: Boolean = false

    /** Requests go to the test host when set. */
    var isReqTestEnv: Boolean = false

    /** Which service the template requests are made for. */
    var serviceType: Int = 0

    /** Milliseconds an engine warm-up may take. */
    var preWarmTimeout: Long = 500L

    /** Stack size of the XJ page JS thread; 0 keeps the default. */
    var xjPageEngineStackSize: Long = 0L

    /** Milliseconds to wait for the previous page engine to be torn down before starting a new one. */
    var destroyDelay: Long = 300L

    /** Landing pages fall back to native views instead of the dynamic page. */
    var landingPageDowngradeNative: Boolean = false

    var appConfigGetter: AppConfigGetter? = null

    var outConfigGetter: OutConfigGetter? = null

    fun getReqHost(): String? = mReqHost

    fun setReqHost(host: String?) {
        mReqHost = host
    }

    fun isLandingPageUseXJBundle(): Boolean = mLandingPageUseXJBundle

    fun setLandingPageUseXJBundle(use: Boolean) {
        mLandingPageUseXJBundle = use
    }

    fun isDarkMode(): Boolean = mDarkMode

    fun setDarkMode(darkMode: Boolean) {
        mDarkMode = darkMode
    }
}
