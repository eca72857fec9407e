package com.tencent.ams.fusion.service.splash.select;

import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTask;

/**
 * Told once the splash order selection has an answer (an order, or why there is none), and of each
 * selection task as it starts, finishes, succeeds or fails.
 */
public interface SelectOrderListener {
    void onSelectFinish(SelectOrderResponse response);

    default void onSelectTaskStart(SelectOrderTask task) {
    }

    default void onSelectTaskFinish(SelectOrderTask task) {
    }

    default void onSelectTaskSuccess(SelectOrderTask task) {
    }

    default void onSelectTaskFailure(SelectOrderTask task) {
    }
}
