/*
 * Forwards each ANR or crash description to every registered observer, in registration order, on
 * the caller's thread. The copy-on-write list lets observers register or unregister during a
 * publish without disturbing the iteration already in progress.
 */
package com.lordaren.fireeye.lib.base.brigde

import org.json.JSONException
import java.util.concurrent.CopyOnWriteArrayList

object CrashPublisher {

    private val observers = CopyOnWriteArrayList<CrashObserver>()

    fun publishAnr(crashDesc: CrashDesc) {
        observers.forEach {
            it.onAnr(crashDesc)
        }
    }

    @Throws(JSONException::class)
    fun publishJavaCrash(crashDesc: CrashDesc) {
        // A JSONException from one observer stops delivery to the remaining observers and
        // propagates to the caller.
        observers.forEach {
            it.onJavaCrash(crashDesc)
        }
    }

    fun publishNativeCrash(crashDesc: CrashDesc) {
        observers.forEach {
            it.onNativeCrash(crashDesc)
        }
    }

    fun registerObserver(observer: CrashObserver) {
        observers.add(observer)
    }

    fun unRegisterObserver(observer: CrashObserver) {
        observers.remove(observer)
    }

}
