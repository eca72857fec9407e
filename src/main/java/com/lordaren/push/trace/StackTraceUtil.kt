/*
 * Builds a StackTraceElement whose class is COROUTINE_PREFIX joined to a given name and whose
 * method is "_", keeping the file and line of the throwable's top frame.
 */
package com.lordaren.push.trace

val COROUTINE_PREFIX = "_COROUTINE"


fun getStackTraceElement(throwable: Throwable, name: String): StackTraceElement {
    return buildStackTraceElement(throwable, name)
}

fun buildStackTraceElement(throwable: Throwable, name: String): StackTraceElement {
    // The top frame is where the throwable was created, e.g. name "CallerMarker" gives class
    // "_COROUTINE.CallerMarker" at that frame's line; an empty stack trace makes this index throw.
    var st = throwable.stackTrace[0]
    return StackTraceElement(
        "${COROUTINE_PREFIX}.${name}",
        "_",
        st.fileName,
        st.lineNumber
    )
}
