/*
 * Builds a stack frame named after CallerMarker, positioned inside currentCallerLocation.
 */
package com.lordaren.push.trace

class CallerLocator {

    fun currentCallerLocation(): StackTraceElement {
        return getStackTraceElement(Exception(), CallerMarker::class.java.simpleName)
    }

}
