/*
 * Two callbacks that receive a nullable cookie string, one when it is set and one when it is
 * saved.
 */
package com.norratra.ad.loader3

interface CookieCallback {
    fun onCookieSet(cookie: String?)

    fun onCookieSaved(cookie: String?)
}
