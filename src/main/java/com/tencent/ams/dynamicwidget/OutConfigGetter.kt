/*
 * Host hook for reading a config value by path; returnType takes one of the ConfigType codes, 0 to
 * 4.
 */
package com.tencent.ams.dynamicwidget

interface OutConfigGetter {

    annotation class ConfigType {
        companion object {
            const val String = 0
            const val Int = 1
            const val Long = 2
            const val Double = 3
            const val Boolean = 4
        }
    }

    fun getConfig(path: String, @ConfigType returnType: Int, defaultValue: Any?): Any
}
