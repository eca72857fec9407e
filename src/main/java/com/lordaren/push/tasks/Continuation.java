/*
 * Callback that receives a Task once it has completed.
 */
package com.lordaren.push.tasks;

public interface Continuation<TResult> {

    void onComplete(Task<TResult> task);
}
