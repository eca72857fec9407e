/*
 * Combines a priority-aware queue with FlowControl and adds no members.
 */
package com.lordaren.push.queue;

import com.lordaren.push.flow.FlowControl;

public interface ExpiringQueue<T> extends PriorityQueueBase<T>, FlowControl {
}
