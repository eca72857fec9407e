/*
 * Source-retained annotation whose constants name the two methods requestSync handles.
 */
package com.tencent.ams.dynamicwidget.http

@Retention(AnnotationRetention.SOURCE)
annotation class Method {

    companion object {
        const val GET = "get"
        const val POST = "post"
    }
}
