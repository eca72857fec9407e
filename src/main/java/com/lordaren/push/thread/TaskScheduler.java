package com.lordaren.push.thread;

import android.os.Handler;
import android.os.Looper;

import com.lordaren.push.observer.EventKey;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's one message manager: runs tasks on the main thread or on a given handler's thread, and keeps
 * observer lists by {@link EventKey}. A notification under a key runs its task once for every observer
 * attached under that key, with {@link Task#ob} set to that observer. An observer that is not of the
 * type the task expects (the task's cast fails) is skipped.
 */
public final class TaskScheduler {

    /** How long a synchronous run on another thread waits for that thread. */
    private static final long SYNC_WAIT_MS = 5000;

    private static final Map<EventKey, List<Object>> OBSERVERS = new EnumMap<>(EventKey.class);
    private static volatile Handler mainHandler;

    private TaskScheduler() {
    }

    /**
     * A unit of work. When run as a notification, {@link #ob} is the observer being notified.
     */
    public abstract static class Task<T> implements Runnable {
        public T ob;
        /** Version captured when the task was made, compared by the task itself when it runs. */
        public int callVersion;
        Handler postedOn;

        public Task() {
        }

        public Task(int callVersion) {
            this.callVersion = callVersion;
        }

        public abstract void call();

        /** The observer being notified (same as {@link #ob}). */
        public T getTarget() {
            return ob;
        }

        @Override
        public final void run() {
            call();
        }
    }

    /** A notification task (same as {@link Task}). */
    public abstract static class ObserverTask<T> extends Task<T> {
    }

    /** A notification task (same as {@link Task}). */
    public abstract static class Caller<T> extends Task<T> {
    }

    /** A notification task (same as {@link Task}). */
    public abstract static class NotifyTask<T> extends Task<T> {
    }

    /** A notification task (same as {@link Task}). */
    public abstract static class ObserverCallback<T> extends Task<T> {
    }

    private static Handler main() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (TaskScheduler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                h = mainHandler;
            }
        }
        return h;
    }

    private static boolean onThreadOf(Handler handler) {
        return handler.getLooper() == Looper.myLooper();
    }

    // ---------------------------------------------------------------- observers

    private static List<Object> list(EventKey key) {
        synchronized (OBSERVERS) {
            List<Object> l = OBSERVERS.get(key);
            if (l == null) {
                l = new CopyOnWriteArrayList<>();
                OBSERVERS.put(key, l);
            }
            return l;
        }
    }

    public static void attach(EventKey key, Object observer) {
        if (observer == null) {
            return;
        }
        List<Object> l = list(key);
        if (!l.contains(observer)) {
            l.add(observer);
        }
    }

    public static void detach(EventKey key, Object observer) {
        list(key).remove(observer);
    }

    public static void register(EventKey key, Object observer) {
        attach(key, observer);
    }

    public static void unregister(EventKey key, Object observer) {
        detach(key, observer);
    }

    public static void attachMessage(EventKey key, Object observer) {
        attach(key, observer);
    }

    public static void detachMessage(EventKey key, Object observer) {
        detach(key, observer);
    }

    public static void attachObserver(EventKey key, Object observer) {
        attach(key, observer);
    }

    public static void detachObserver(EventKey key, Object observer) {
        detach(key, observer);
    }

    /** Attaches an observer (the same as {@link #attach}). */
    public static void dispatch(EventKey key, Object observer) {
        attach(key, observer);
    }

    /** Observers attached under the key now. */
    public static List<Object> observers(EventKey key) {
        return new java.util.ArrayList<>(list(key));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(EventKey key, Task<T> task) {
        for (Object observer : list(key)) {
            task.ob = (T) observer;
            try {
                task.call();
            } catch (ClassCastException notThisType) {
                // the observer is of another type than the task expects
            } finally {
                task.ob = null;
            }
        }
    }

    /**
     * Notifies every observer under the key: at once when called on the main thread, else on the main
     * thread soon.
     */
    public static <T> void notifyObservers(final EventKey key, final Task<T> task) {
        if (onThreadOf(main())) {
            deliver(key, task);
        } else {
            asyncNotify(key, task);
        }
    }

    /** Notifies every observer under the key on the main thread, after what is queued there now. */
    public static <T> void asyncNotify(final EventKey key, final Task<T> task) {
        main().post(new Runnable() {
            @Override
            public void run() {
                deliver(key, task);
            }
        });
    }

    /** Same as {@link #asyncNotify}. */
    public static <T> void post(EventKey key, Task<T> task) {
        asyncNotify(key, task);
    }

    // ---------------------------------------------------------------- tasks on the main thread

    public static void post(Task task) {
        post(main(), task);
    }

    public static void postTask(Task task) {
        post(main(), task);
    }

    public static void runTask(Task task) {
        post(main(), task);
    }

    public static void schedule(Task task) {
        post(main(), task);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void execute(Task task) {
        execute(main(), task);
    }

    public static void postDelayed(long delayMs, Task task) {
        postDelayed(main(), delayMs, task);
    }

    public static void runDelayed(long delayMs, Task task) {
        postDelayed(main(), delayMs, task);
    }

    /** Takes a posted task off the handler it was last posted on, if it has not run yet. */
    public static void cancel(Task task) {
        if (task == null) {
            return;
        }
        Handler h = task.postedOn != null ? task.postedOn : main();
        h.removeCallbacks(task);
    }

    /**
     * Drops every task still queued on the main thread by this scheduler. Observers stay attached: each
     * observer detaches itself (a screen closing must not cut the player's other listeners off).
     */
    public static void clear() {
        main().removeCallbacksAndMessages(null);
    }

    /** Stops the scheduler's work before the process ends: drops the queued tasks and every observer. */
    public static void shutdown() {
        synchronized (OBSERVERS) {
            OBSERVERS.clear();
        }
        clear();
    }

    // ---------------------------------------------------------------- tasks on a given handler

    public static void post(Handler handler, Task task) {
        task.postedOn = handler;
        handler.post(task);
    }

    public static void postDelayed(Handler handler, long delayMs, Task task) {
        task.postedOn = handler;
        handler.postDelayed(task, delayMs);
    }

    public static void runDelayed(Handler handler, long delayMs, Task task) {
        postDelayed(handler, delayMs, task);
    }

    /** Same as {@link #runDelayed(Handler, long, Task)}, for Kotlin callers that pass an Int. */
    public static void runDelayed(Handler handler, int delayMs, Task task) {
        postDelayed(handler, (long) delayMs, task);
    }

    public static void asyncRun(Handler handler, Task task) {
        post(handler, task);
    }

    public static void postToLooper(Handler handler, Task task) {
        post(handler, task);
    }

    public static void postTo(Handler handler, Task task) {
        post(handler, task);
    }

    public static void schedule(Handler handler, Task task) {
        post(handler, task);
    }

    public static void executeAsync(Handler handler, Task task) {
        post(handler, task);
    }

    /** Runs the task now when already on the handler's thread, else posts it there. */
    public static void execute(Handler handler, Task task) {
        if (onThreadOf(handler)) {
            task.call();
        } else {
            post(handler, task);
        }
    }

    public static void run(Handler handler, Task task) {
        execute(handler, task);
    }

    public static void runInThread(Handler handler, Task task) {
        execute(handler, task);
    }

    /**
     * Runs the task on the handler's thread and returns when it has run: at once when already on that
     * thread, else waits for the thread (at most a few seconds).
     */
    public static void syncRun(Handler handler, final Task task) {
        if (onThreadOf(handler)) {
            task.call();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.call();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await(SYNC_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
