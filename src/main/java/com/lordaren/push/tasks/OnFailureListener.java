/*
 * Listener called with the Exception when a task fails.
 */
package com.lordaren.push.tasks;

public interface OnFailureListener {

    public void onFailure(Exception e);
}
