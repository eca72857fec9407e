/*
 * A priority-aware queue that is also a Subscription and adds nothing else.
 */
package com.lordaren.push.queue;

import com.lordaren.push.rx.Subscription;

public interface RetryableQueue<T> extends PriorityQueueBase<T>, Subscription {
}
