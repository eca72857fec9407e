/*
 * Proxy contract to start OAID setup, with an optional callback receiving a String.
 */
package com.norratra.ad.base.proxy

interface OAIDManagerProxy : Proxiable {

    fun initOAID(onOAIDResult: ((String) -> Unit)?)

}
