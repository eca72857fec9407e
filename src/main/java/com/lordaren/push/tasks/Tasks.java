package com.lordaren.push.tasks;

import com.lordaren.push.taskimpl.TasksImpl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Tasks {

    /**
     * A single shared instance serves every call.
     */
    public static TasksImpl impl = new TasksImpl();

    /**
     * Returns the result of the given Task.
     *
     * <p>If the task has not yet completed, calling this method will block until the task has
     * completed.
     *
     * <p><b>Note:</b> this method <b>must not</b> be called on the UI thread.
     *
     * @param task the Task to await on
     * @return the result of the Task
     * @throws InterruptedException if we are interrupted while blocked
     */
    public static <TResult> TResult await(final Task<TResult> task)
            throws ExecutionException, InterruptedException {
        TasksImpl.checkNotMainThread("await must not be called on the UI thread");

        // A finished task is read directly, without registering any listeners.
        if (task.isComplete()) {
            return TasksImpl.getResult(task);
        } else {
            TasksImpl.AwaitListener awaitListener = new TasksImpl.AwaitListener();
            // Listening for both success and failure lets either outcome end the wait.
            task.addOnSuccessListener(awaitListener).addOnFailureListener(awaitListener);
            awaitListener.latch.await();
            return TasksImpl.getResult(task);
        }
    }


    /**
     * Runs the callable on the shared IO executor, not on the caller's thread.
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return impl.call(TaskExecutors.getIoExecutor(), callable);
    }
}
