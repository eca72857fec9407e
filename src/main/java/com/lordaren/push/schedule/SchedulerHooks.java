package com.lordaren.push.schedule;

import com.lordaren.push.exceptions.ExceptionHelper;
import com.lordaren.push.functions.Function;
import com.lordaren.push.reactive.Scheduler;

import java.util.concurrent.Callable;

/**
 * Utility class to apply the hooks associated with an Scheduler.
 *
 */
public final class  SchedulerHooks {
 

    /** The hook for scheduled Schedulers. */
    public static volatile Function<Callable<Scheduler>, Scheduler> schedulerHook;

    /** Hook for wrapping all Schedulers. */
    public static volatile Function<Scheduler, Scheduler> resultHook;

 

    /**
     * Checked exceptions from the hook are rethrown through ExceptionHelper.propagate so callers
     * need not declare them.
     */
    public static <T, R> R applyHook(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw ExceptionHelper.propagate(ex);
        }
    }

    /**
     * The hook must return a Scheduler; null becomes a NullPointerException.
     */
    public static Scheduler applyScheduleHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> e) {
        Scheduler s = applyHook(f, e);
        if (s == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return s;
    }

    /**
     * Calls the given Callable.
     * @param e The Callable to call.
     * @return The Scheduler returned.
     */
    public static Scheduler callScheduler(Callable<Scheduler> e) {
        // The null check sits inside the try, so that NullPointerException also goes through
        // propagate.
        try {
            Scheduler s = e.call();
            if (s == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw ExceptionHelper.propagate(ex);
        }
    }

    /**
     *  Call the handler with the Callable or call it directly if schedulerHook is null,
     *  make sure nonnull return
     *  @return Scheduler produced by the Callable, passed through schedulerHook if set.
     */
    public static Scheduler scheduleCallable(Callable<Scheduler> e) {
        if (e == null) {
            throw new NullPointerException("scheduler == null");
        }

        // Read once into a local so a concurrent change to the volatile hook cannot land between
        // the null check and the call.
        Function<Callable<Scheduler>, Scheduler> f = schedulerHook;
        if (f == null) {
            return callScheduler(e);
        }
        return applyScheduleHook(f, e);
    }
 

    /**
     * Apply the result hook to the input Scheduler, which must not be null;
     * returns the input as-is if no hook is set
     * @param result the Scheduler to apply hook
     * @return the Scheduler returned by the hook function
     */
    public static Scheduler applyResultHook(Scheduler result) {
        if (result == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Same single read of the volatile field; unlike the schedule path, a null returned by
        // this hook is passed through unchecked.
        Function<Scheduler, Scheduler> f = resultHook;
        if (f == null) {
            return result;
        }
        return applyHook(f, result);
    }
}
