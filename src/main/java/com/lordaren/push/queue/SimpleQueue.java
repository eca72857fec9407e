/*
 * Minimal queue contract: offer a non-null message, poll one that may be null and may throw, check
 * emptiness, clear.
 */
package com.lordaren.push.queue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 简单的消息队列接口
 *
 */

public interface SimpleQueue<T> {

    boolean offer(@NonNull T msg);

    @Nullable T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
