/*
 * Producer side of a task. It owns one TaskImpl, hands it out as a Task, and forwards setResult or
 * setException to complete it.
 */
package com.lordaren.push.tasks;

public class TaskCompletionSource<TResult> {

    public final com.lordaren.push.taskimpl.TaskImpl<TResult> taskImpl =
            new com.lordaren.push.taskimpl.TaskImpl<TResult>();

    public TaskCompletionSource() {
    }


    public Task<TResult> getTask() {
        return taskImpl;
    }


    public void setException(Exception e) {
        taskImpl.setException(e);
    }


    public void setResult(TResult result) {
        taskImpl.setResult(result);
    }
}
