package com.norratra.ad.sdk

import com.norratra.ad.runtime.Params

/** Event and adapter parameters; the same class as [Params]. */
typealias EventParams = Params

/** The value stored under [key] when it has the type of [default], else [default]. */
@Suppress("UNCHECKED_CAST")
fun <T> Params.getParam(key: String, default: T): T {
    val value = map[key] ?: return default
    return if (default == null || default!!::class.javaObjectType.isInstance(value)) value as T else default
}
