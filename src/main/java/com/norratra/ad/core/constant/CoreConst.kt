/*
 * Holds core-wide constants: a default ad load timeout of 10000 and an app id string.
 */
package com.norratra.ad.core.constant

public object CoreConst {
    public const val AD_LOAD_DEFAULT_TIMEOUT = 10000
    public const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"
}
