/*
 * Carries one request through the chain; AdLoadCallback fills in response on success.
 */
package com.norratra.ad.loader2

class RequestContext(val request: AdRequest) {
    var response: AdResponse? = null
}
