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

    /** The bit this task adds to the selection's fail reason when it fails. */
    int getFailReason();

    /** Which kind of selection this is (1 preview, 2 first play, 3 real time, 4 local ...). */
    int getSelectOrderType();
}
