/*
 * Supplies, as a proxiable object, a default configuration as a JSON string.
 */
package com.norratra.ad.core.config

import com.norratra.ad.base.proxy.Proxiable

public interface PosDefaultConfigProxy : Proxiable {
    public val defaultConfigJSON: String

}
