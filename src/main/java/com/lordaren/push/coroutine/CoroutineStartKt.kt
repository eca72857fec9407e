/*
 * Starts coroutines by passing an intercepted continuation with Unit, and an optional cancellation
 * callback, to k.b. Any throwable raised while doing so is delivered as a failure to a completion
 * continuation and then rethrown.
 */
package com.lordaren.push.coroutine

import com.lordaren.push.uu.k
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Resumes this continuation with the failure and then throws the same exception again, so callers
 * of runCoroutine or startCoroutineCancellable see it as well.
 */
internal fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

fun Continuation<Unit>.runCoroutine(fatalCompletion: Continuation<*>) {
    try {
        // Unit is the unboxed form of Result.success(Unit)
        k.b(intercepted(), Unit, null)
    } catch (e: Throwable) {
        fatalCompletion.resumeWithException(e)
    }
}

/**
 * Builds a new coroutine from this block with the given receiver and completion, intercepts it and
 * passes it to k.b together with onCancellation.
 */
fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // Unit is the unboxed form of Result.success(Unit)
        k.b(createCoroutineUnintercepted(receiver, completion).intercepted(), Unit, onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
