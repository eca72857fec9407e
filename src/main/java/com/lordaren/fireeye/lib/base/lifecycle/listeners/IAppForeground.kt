/*
 * Callback that receives whether the app is now in the foreground.
 */
package com.lordaren.fireeye.lib.base.lifecycle.listeners

interface IAppForeground   {

    fun onForeground(isForeground: Boolean)
}
