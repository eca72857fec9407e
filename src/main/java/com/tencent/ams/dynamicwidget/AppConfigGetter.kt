package com.tencent.ams.dynamicwidget

/**
 * The host's app settings a dynamic page may ask for: for each requested scene, its key-value settings.
 */
interface AppConfigGetter {
    fun getConfig(scene: Array<String>): Map<String, Map<String, String>>?
}
