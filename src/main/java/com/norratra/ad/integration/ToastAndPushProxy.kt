/*
 * Abstracts showing a toast and posting a push notification.
 */
package com.norratra.ad.integration

import android.content.Context
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface ToastAndPushProxy {

    fun toast(ctx: Context?, text: String, duration: Int)

    fun push(
        title: String,
        content: String,
        originUrl: String,
        id: Int,
        subId: Int,
        silence: Boolean,
        pushType: Int
    )

    /**
     * Takes the parameters of both toast and push, so one call lets an implementation choose
     * either.
     */
    fun pushOrToast(
        ctx: Context?,
        title: String,
        content: String,
        originUrl: String,
        id: Int,
        subId: Int,
        silence: Boolean,
        pushType: Int
    )
}
