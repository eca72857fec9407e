/*
 * Narrows Callable so that call() declares no checked exception for callers to catch.
 */
package com.lordaren.push.queue;

import java.util.concurrent.Callable;

/**
 * call() 不声明受检异常
 */

public interface ValueCallable<T> extends Callable<T> {

    @Override
    T call();
}
