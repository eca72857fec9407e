/*
 * A ValueObserver that can also test whether a value meets a condition.
 */
package com.lordaren.push.queue;

import com.lordaren.push.observer.ValueObserver;

public interface Matcher2<T> extends ValueObserver<T> {
    /**
     * 检查数据是否满足条件
     */
    boolean matches(T obj);
}
