package com.tencent.ams.fusion.service.splash.select.task;

/** One step of the splash order selection (preview, first play, real time, local, dynamic...): run, cancel, and its answer. */
public interface SelectOrderTask {
    void cancel();

    long getCostTime();

    SelectOrderTaskResponse getResponse();

    SelectOrderTaskResponse getResponseBeforeFinish();

    boolean isCanceled();

    boolean isFinished();

    void setTaskListener(SelectOrderTaskListener taskListener);

    SelectOrderTaskResponse execute();
}
