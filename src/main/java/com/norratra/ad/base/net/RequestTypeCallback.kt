/*
 * Callback for a typed request: a start notice, a failure with HttpErrorException, or a response
 * of type T.
 */
package com.norratra.ad.base.net

import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface RequestTypeCallback<T> {
    fun onRequestStart()

    fun onFailure(request: Request, error: HttpErrorException)

    fun onResponse(request: Request, response: T)
}
