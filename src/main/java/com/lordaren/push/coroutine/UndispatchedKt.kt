/*
 * Starts suspend blocks directly on the calling thread without passing through a dispatcher.
 * startCoroutineUndispatched delivers an immediate value or failure to the completion returned by
 * g.a. runBlockInScope uses a b0 as the block's own completion and turns the immediate outcome
 * into a return value, COROUTINE_SUSPENDED or a thrown exception.
 */
package com.lordaren.push.coroutine

import com.lordaren.push.lr.g
import com.lordaren.push.pu.a0
import com.lordaren.push.pu.b2
import com.lordaren.push.uu.b0
import com.lordaren.push.uu.j0
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Runs [block] in the current thread with the thread context of [completion] installed.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = g.a(completion)
    val value = try {
        val context = completion.context
        // The value returned here is handed back to j0.a in the finally block, so that call runs
        // whether the block returns, suspends or throws.
        val oldValue = j0.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            j0.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throwable from the block or from the context calls becomes a failure of
        // actualCompletion instead of propagating.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // When the block suspended, its later resumption completes actualCompletion, so only an
    // immediate result is delivered here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

internal fun <T, R> b0<T>.runBlockInScope(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped as a0(e, false) and then goes through k0 like an ordinary
        // result.
        a0(e, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = k0(result)
    // still waiting for children to complete
    if (state === b2.b) return COROUTINE_SUSPENDED
    // An a0 state ends by throwing its stored throwable; any other state is passed through b2.h
    // before it is returned.
    if (state is a0) throw state.a
    return b2.h(state)
}
