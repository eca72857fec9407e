/*
 * Callback contract for ANR, Java crash and native crash descriptions; only the Java crash
 * callback declares JSONException.
 */
package com.lordaren.fireeye.lib.base.brigde

import org.json.JSONException

interface CrashObserver {

    fun onAnr(crashDesc: CrashDesc)

    @Throws(JSONException::class)
    fun onJavaCrash(crashDesc: CrashDesc)

    fun onNativeCrash(crashDesc: CrashDesc)

}
