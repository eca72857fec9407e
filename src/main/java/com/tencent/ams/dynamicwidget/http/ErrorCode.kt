/*
 * Source-retained annotation whose constants separate a transport failure (1) from a nonzero
 * server return code (2).
 */
package com.tencent.ams.dynamicwidget.http

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorCode {

    companion object {

        /**
         * http请求失败或其他错误
         */
        const val HTTP_FAILED = 1

        /**
         * 服务端返回码不为0
         */
        const val SERVER_FAILED = 2
    }
}
