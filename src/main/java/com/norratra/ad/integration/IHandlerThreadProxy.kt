/*
 * Creates a named IHandlerThread; a null priority leaves the choice to the implementation.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface IHandlerThreadProxy {
    fun create(name: String, priority: Int?): IHandlerThread
}
