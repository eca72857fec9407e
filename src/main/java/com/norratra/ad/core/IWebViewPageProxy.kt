/*
 * Opens an ad URL with optional string arguments and returns a Boolean result.
 */
package com.norratra.ad.core

import com.norratra.ad.keep.KeepAnnotation

@KeepAnnotation
interface IWebViewPageProxy {

    fun openAdWebUrl(url: String, args: MutableMap<String, String>?) : Boolean
}
