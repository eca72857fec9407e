package com.tencent.ams.fusion.service.splash.select.task;

/**
 * Told when a selection task starts and when it has finished.
 */
public interface SelectOrderTaskListener {
    void onTaskStart(SelectOrderTask task);

    void onTaskFinish(SelectOrderTask task);
}
