/*
 * Singleton: post hands events to one shared bus object, and observe returns that bus's ofType
 * view for the given class.
 */
package com.lordaren.push.util5

import com.lordaren.push.bq.Observable
import com.lordaren.push.zq.a

object EventBus {

    private val bus: a<Any> = a.C()

    fun <T> observe(eventType: Class<T>): Observable<T> {
        return bus.ofType(eventType)
    }

    fun post(event: Any) {
        bus.onNext(event)
    }

}
