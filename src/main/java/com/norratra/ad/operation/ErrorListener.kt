/*
 * Contract for passing an ad load failure on as an AdLoadException.
 */
package com.norratra.ad.operation

import com.norratra.ad.loader.AdLoadException

interface ErrorListener {
    fun onError(exception: AdLoadException)
}
