/*
 * Listener called with the Task after it completes.
 */
package com.lordaren.push.tasks;

public interface OnCompleteListener<TResult> {

    public void onComplete(Task<TResult> task);

}
