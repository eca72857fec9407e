/*
 * A process-wide holder for one mutable, nullable default text value, exposed to Java as a static
 * field.
 */
package com.norratra.ad.defaults

object DefaultConfig {
    @JvmField
    var defaultText: String? = ""
}
