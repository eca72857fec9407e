/*
 * No-argument function object that calls onRenderFinish on the BaseDynamicView it was built with.
 * It is described by FunctionReference metadata.
 */
package com.tencent.ams.dynamicwidget

import kotlin.jvm.internal.FunctionReference

internal class BaseDynamicViewOnRenderFinish : FunctionReference, () -> Any? {
    constructor(view: BaseDynamicView) : super(0, view, BaseDynamicView::class.java, "onRenderFinish", "onRenderFinish()V", 0)

    override fun invoke() {
        (receiver as BaseDynamicView).onRenderFinish()
    }
}
