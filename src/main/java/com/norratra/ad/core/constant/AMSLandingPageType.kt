/*
 * Integer codes for the step types of a landing page flow: 0 for unknown, two interceptor kinds at
 * 1 and 2, then node kinds from 3 to 15.
 */
package com.norratra.ad.core.constant

public object AMSLandingPageType {
    public const val UNKNOWN = 0
    public const val INVALID_PARAMS_INTERCEPTOR: Int = 1
    public const val APK_DOWNLOAD_INTERCEPTOR: Int = 2
    public const val INITIAL_NODE: Int = 3
    public const val APP_INSTALLATION_STATE_REPORT_NODE: Int = 4
    public const val QQ_MINI_GAME_NODE: Int = 5
    public const val DIRECT_LAUNCHER_NODE: Int = 6
    public const val WX_NODE: Int = 7
    public const val APP_DOWNLOAD_NODE: Int = 8
    public const val VIDEO_FORM_NODE: Int = 9
    public const val CANVAS_PAGE_NODE: Int = 10
    public const val WEB_PAGE_NODE: Int = 11
    public const val CGI_NODE: Int = 12
    public const val C2S_REPORT_NODE: Int = 13
    public const val MARKET_DOWNLOAD_NODE: Int = 14
    /**
     * This is the highest code. Any value above 15, or below 0, matches no constant here.
     */
    public const val LINK_REPORT_START_NODE: Int = 15
}
