/*
 * Runs background jobs on one process-wide thread pool that is created when the class loads.
 * execute hands non-QUEUE jobs straight to the pool and routes QUEUE jobs through JobExecutor,
 * which caps them at ten running at once and parks the rest in a list. Each job is wrapped in a
 * PriorityTask whose done callback reports back to JobExecutor, and that report is what drains the
 * list. When the pool rejects a task, the rejection handler moves its raw job into the same list
 * to be rerun later as a QUEUE job.
 */
package com.lordaren.push.util;

import android.os.Process;

import androidx.annotation.NonNull;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.log.PushLog;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * Declaration order matters, because PriorityTask.compareTo ranks different types by ordinal.
     */
    public enum JobType {

        NET,
        NORMAL,
        IMMEDIATELY,
        QUEUE;

        JobType() {
        }
    }

    public static final class JobExecutor {

        /**
         * Guards activeCount and queue; it is also held while a QUEUE job is handed to the pool,
         * so a rejection raised on that same thread re-enters it.
         */
        public final Object lock = new Object();
        /**
         * Number of QUEUE jobs handed to the pool and not yet finished or rejected; dispatchNext
         * keeps it below ten before starting another.
         */
        public int activeCount;
        public final ExecutorHolder pool;

        /**
         * Holds jobs waiting for a QUEUE slot, plus jobs of any type moved here after rejection;
         * they are stored as raw Runnables, so each is rewrapped as QUEUE when it runs.
         */
        public final LinkedList<Runnable> queue = new LinkedList<>();

        public JobExecutor(ExecutorHolder pool) {
            this.pool = pool;
        }

        public final void executeNow(JobType type, Runnable job) {
            PriorityTask task = newTask(job, type);
            pool.execute(task);
        }

        /**
         * With a job, runs it if fewer than ten QUEUE jobs are active and otherwise appends it;
         * with null, pops the head of the list only if a slot is free. For example, with
         * activeCount 10 a new job is appended and a null call does nothing, while with
         * activeCount 3 a null call pops one job, runs it and raises the count to 4.
         */
        public final void dispatchNext(Runnable job) {
            synchronized (lock) {
                PushLog.debug("KwThreadPool", "开始读取队列中的任务来执行");
                boolean isCanRun = job != null;
                if (activeCount < 10) {
                    if (!isCanRun) {
                        if (queue.isEmpty()) {
                            PushLog.debug("KwThreadPool", "开始读取队列中的任务来执行 = empty");
                            return;
                        }
                        Runnable runnable = queue.pop();
                        if (runnable == null) return;
                        job = runnable;
                    }
                    PushLog.debug("KwThreadPool", "开始读取队列中的任务来执行 = run");
                    // Counted before submitting; if the pool rejects the task, rejectToQueue takes
                    // the count back down.
                    activeCount += 1;
                    executeNow(JobType.QUEUE, job);
                } else {
                    if (isCanRun) {
                        queue.add(job);
                        PushLog.debug("KwThreadPool", "开始读取队列中的任务来执行 = first");
                    }
                }
            }
        }

        /**
         * Used by the rejection path; it only stores the job and does not try to start it.
         */
        public final void enqueue(Runnable job) {
            if (job == null) return;
            synchronized (lock) {
                PushLog.debug("KwThreadPool", "创建线程时OOM了 ==== " + " rejectedExecution ==== 放到 " + "JobType.QUEUE 队列中");
                queue.add(job);
            }
        }

        public void execute(JobType type, Runnable job) {
            if (job == null) return;
            if (type != JobType.QUEUE) {
                executeNow(type, job);
            } else {
                dispatchNext(job);
            }
        }

        /**
         * QUEUE jobs give back their slot first. Then a finished job of any type pulls one waiting
         * job if the list is not empty, which is how jobs parked after rejection get run again.
         */
        public final void onJobFinished(JobType type) {
            if (type == JobType.QUEUE) {
                synchronized (lock) {
                    activeCount -= 1;
                    if (queue.size() == 0) return;
                }
            }
            if (queue.size() > 0) {
                dispatchNext(null);
            }
            PushLog.debug("KwThreadPool", type.name() + " 任务finish：========  " + getInstance().toString());
        }

        public final void decrementActive() {
            synchronized (lock) {
                activeCount -= 1;
            }
        }

        /**
         * The result value is null, so get on the task returns null on success.
         */
        public final PriorityTask newTask(Runnable job, JobType type) {
            PriorityTask task = new PriorityTask<>(job, null);
            task.setJobType(type);
            task.bindPool(this);
            return task;
        }

        @NonNull
        @Override
        public String toString() {
            int size;
            synchronized (lock) {
                size = queue.size();
            }
            return pool.toString() + " [queueJobQ size = " + size + ", active queueJob = " + activeCount + "]";
        }
    }

    public static final class ExecutorHolder {

        public final ThreadPoolExecutor executor;

        public ExecutorHolder() {
            // Core size is 16 in debug builds and 5 otherwise; the maximum is Integer.MAX_VALUE,
            // and idle threads above the core size exit after 10 seconds.
            int maximumPoolSize = AppManager.isDebug() ? 16 : 5;
            // A SynchronousQueue holds nothing, so each submission needs an idle thread or a new
            // one; rejection therefore comes from a worker that cannot be added, such as the
            // factory returning null, rather than from a full queue.
            executor = new PriorityThreadPoolExecutor(maximumPoolSize, Integer.MAX_VALUE, 10, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new KwThreadFactory(), new RejectHandler());
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }

        @NonNull
        @Override
        public String toString() {
            return executor.toString();
        }

        public static class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

            public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory, RejectedExecutionHandler rejectHandler) {
                super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory, rejectHandler);
            }
        }

        public static class RejectHandler implements RejectedExecutionHandler {

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                PushLog.debug("KwThreadPool", "创建线程时OOM了 ====  rejectedExecution");
                // Only PriorityTask instances can be requeued; any other rejected Runnable is
                // dropped after logging.
                if (!(r instanceof PriorityTask)) return;
                PriorityTask task = (PriorityTask) r;
                task.rejectToQueue();
            }
        }
    }

    public static class KwThreadFactory implements ThreadFactory {

        public KwThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            final int priority;
            if (r instanceof PriorityTask) {
                PriorityTask task = (PriorityTask) r;
                JobType type = PriorityTask.jobTypeOf(task);
                priority = (type == JobType.NET) ? Process.THREAD_PRIORITY_BACKGROUND : ((type == JobType.IMMEDIATELY) ? -20 : Process.THREAD_PRIORITY_DEFAULT);
            } else {
                priority = Process.THREAD_PRIORITY_DEFAULT;
            }

            // The priority is applied from inside the new thread, because
            // Process.setThreadPriority(int) changes the calling thread.
            Runnable runnable = () -> runWithPriority(priority, r);
            Thread t = null;
            try {
                t = new Thread(runnable, "kwThread");
            } catch (OutOfMemoryError e) {
                PushLog.debug("KwThreadPool", "创建线程时OOM了");
            }
            return t;
        }

        public static void runWithPriority(int priority, Runnable r) {
            try {
                Process.setThreadPriority(priority);
            } catch (Throwable ignored) {
            }
            r.run();
        }
    }

    /**
     * Keeps the raw job next to the FutureTask wrapper so a rejected task can be requeued without
     * its wrapper, and records its type and creation time for compareTo.
     */
    public static class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<T>> {

        public long createdAt;
        public Runnable task;
        public JobType jobType;
        public JobExecutor pool;

        public PriorityTask(@NonNull Runnable r, T result) {
            super(r, result);
            this.createdAt = System.currentTimeMillis();
            this.task = r;
            this.jobType = JobType.NORMAL;
        }

        @Override
        public void done() {
            super.done();
            try {
                get();
            } catch (InterruptedException ignored) {
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occurred while executing thread", e.getCause());
            } catch (final CancellationException e) {
            } finally {
                if (pool != null) {
                    pool.onJobFinished(jobType);
                }
            }
        }

        @Override
        public int compareTo(@NonNull PriorityTask<T> o) {
            JobType currentType = this.jobType;
            JobType objType = o.jobType;
            return (currentType == objType) ? (int) (o.createdAt - createdAt) : (objType.ordinal() - currentType.ordinal());
        }

        public static JobType jobTypeOf(PriorityTask task) {
            return task.jobType;
        }

        /**
         * Gives back the QUEUE slot this task held, then parks the raw job; a task with no bound
         * pool is dropped.
         */
        public void rejectToQueue() {
            if (jobType == JobType.QUEUE && pool != null) {
                pool.decrementActive();
            }
            if (pool != null) {
                pool.enqueue(task);
            }
        }

        private void bindPool(JobExecutor pool) {
            this.pool = pool;
        }

        public void setJobType(JobType jobType) {
            // Null falls back to NORMAL, so jobType is never null.
            this.jobType = jobType != null ? jobType : JobType.NORMAL;
        }
    }

    /**
     * Single instance shared by every caller, built once in the static block below.
     */
    public static final JobExecutor sharedExecutor;

    static {
        ExecutorHolder poolHolder = new ExecutorHolder();
        sharedExecutor = new JobExecutor(poolHolder);
    }

    public static JobExecutor getInstance() {
        return sharedExecutor;
    }

    public static void execute(JobType type, Runnable task) {
        JobExecutor pool = getInstance();
        pool.execute(type, task);
        // Logs the pool and queue state after every submission.
        PushLog.debug("KwThreadPool", pool.toString());
    }

    public static void execute(Runnable task) {
        execute(JobType.NORMAL, task);
    }
}
