package com.lordaren.fireeye.lib.base.util.download

/**
 * Receives a download failure with its code, its message and whether it was an HTTP error.
 */
interface FailCallback {
    fun onError(errorCode:Int,errorMsg:String,isHttpError:Boolean)
}
