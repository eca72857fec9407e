package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskResponse;
import com.tencent.ams.fusion.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs its tasks at the same time (real time and local) and, once all are done or the timeout has
 * passed, takes the result of the first task (in the order they were added) that found an order.
 */
public class ParallelSelectOrderTask extends AbstractSelectOrderTask {
    private static final String TAG = "ParallelSelectOrderTask";

    private final List<AbstractSelectOrderTask> mTasks = new CopyOnWriteArrayList<>();
    private volatile int mSelectOrderType = -1;

    public void addTask(AbstractSelectOrderTask task) {
        if (task != null) {
            mTasks.add(task);
        }
    }

    @Override
    public int getFailReason() {
        int failReason = 0;
        for (AbstractSelectOrderTask task : mTasks) {
            failReason |= task.getFailReason();
        }
        return failReason;
    }

    @Override
    public int getSelectOrderType() {
        return mSelectOrderType;
    }

    @Override
    public void cancel() {
        super.cancel();
        for (AbstractSelectOrderTask task : mTasks) {
            task.cancel();
        }
    }

    @Override
    public SelectOrderTaskResponse getResponseBeforeFinish() {
        SelectOrderTaskResponse response = super.getResponseBeforeFinish();
        if (response != null) {
            return response;
        }
        SelectOrderResponse found = firstFound();
        return found != null ? generateResponse(found) : null;
    }

    @Override
    public SelectOrderResponse executeInternal() {
        final CountDownLatch latch = new CountDownLatch(mTasks.size());
        for (final AbstractSelectOrderTask task : mTasks) {
            ServiceManager.getInstance().getThreadService().runOnCachedThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.execute();
                    } catch (Throwable t) {
                        LogUtil.e(TAG, "task failed", t);
                    } finally {
                        latch.countDown();
                    }
                }
            });
        }
        try {
            if (!latch.await(getTaskRequestTimeout(), TimeUnit.MILLISECONDS)) {
                LogUtil.w(TAG, "parallel tasks timeout");
            }
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "parallel tasks interrupted", e);
        }
        SelectOrderResponse found = firstFound();
        if (found != null) {
            mSelectOrderType = found.getSelectOrderType();
            return found;
        }
        return generateIllegalSelectOrderResponse(0);
    }

    private SelectOrderResponse firstFound() {
        for (AbstractSelectOrderTask task : mTasks) {
            SelectOrderTaskResponse taskResponse = task.getResponse();
            SelectOrderResponse response = taskResponse != null ? taskResponse.getSelectOrderResponse() : null;
            if (response != null && response.getResult() != null) {
                return response;
            }
        }
        return null;
    }
}
