/*
 * Function object that passes an Int to onOriginalExposure on the BaseDynamicView it was built
 * with. It carries FunctionReference metadata for that method.
 */
package com.tencent.ams.dynamicwidget

import kotlin.jvm.internal.FunctionReference

internal class BaseDynamicViewOnOriginalExposure : FunctionReference, (Int) -> Any? {
    constructor(view: BaseDynamicView) : super(1, view, BaseDynamicView::class.java, "onOriginalExposure", "onOriginalExposure(I)V", 0)

    override fun invoke(exposure: Int) {
        (receiver as BaseDynamicView).onOriginalExposure(exposure)
    }
}
