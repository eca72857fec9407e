package com.tencent.ams.dynamicwidget.landingpage

import com.tencent.ams.dynamicwidget.DynamicViewEvent
import org.json.JSONObject

/**
 * Events of a landing page view: the dynamic view's lifecycle plus the page's own click, close,
 * will-show and downgrade.
 */
interface LandingPageViewEvent : DynamicViewEvent {

    /**
     * The dynamic page cannot be shown (reason tells why).
     *
     * @return true when the host takes over; false lets the view show its native card
     */
    fun dispatchDowngrade(reason: String?): Boolean

    fun onAdClick(downX: Float, downY: Float, params: JSONObject?)

    fun onAdClose(downX: Float, downY: Float, clickArea: Int)

    /** The page (dynamic or native) is about to be seen. */
    fun onLandingPageWillShow()
}
