/*
 * Listener called with a task's result when it succeeds.
 */
package com.lordaren.push.tasks;

public interface OnSuccessListener<TResult> {

    public void onSuccess(TResult result);
}
