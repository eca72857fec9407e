/*
 * Proxiable contract whose one method returns default configuration as a JSON string.
 */
package com.norratra.ad.core.strategy

import com.norratra.ad.base.proxy.Proxiable

interface StrategiesDefaultConfigProxy : Proxiable {

    fun getDefaultConfigJSON(): String
}
