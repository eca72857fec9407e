/*
 * A simple queue that also maps an integer through getPriority.
 */
package com.lordaren.push.queue;

public interface PriorityQueueBase<T> extends SimpleQueue<T> {
    int getPriority(int pPriority);
}
