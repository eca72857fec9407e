/*
 * Groups a context, slider card settings and template parameters; all are open for subclasses, and
 * only context is reassignable.
 */
package com.norratra.ad.tmead.nativead.template.slidercard

import android.content.Context
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.nativead.TMETemplateParams

@KeepAnnotation
open class SliderCardWidgetConfig(
    open var context: Context,
    open val sliderCardInfo: SliderCardInfo,
    open val templateParams: TMETemplateParams,
)
