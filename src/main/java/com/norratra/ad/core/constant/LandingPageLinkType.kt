/*
 * Codes for a landing page link: unknown (0), inner (1) or external app (2).
 */
package com.norratra.ad.core.constant

public object LandingPageLinkType {
    public const val UNKNOWN = 0
    public const val INNER_LINK = 1
    public const val EXTERNAL_APP_LINK = 2
}
