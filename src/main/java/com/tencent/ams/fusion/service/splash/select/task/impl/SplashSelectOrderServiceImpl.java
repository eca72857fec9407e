/*
 * Runs one splash order selection by reading preload data synchronously from the cache data
 * service, queuing the selection tasks and running them one after another on a worker thread while
 * the calling thread waits on a latch. When the dynamic selection config is on, a dynamic task
 * runs on its own thread and counts down the same latch, so the wait ends only when both threads
 * are done or the capped timeout passes. On timeout the waiting thread cancels the current task,
 * the queued tasks and the dynamic task, and keeps any partial result they hold. The final
 * response then goes through onSelectFinish, which may swap it for an empty order or discard it
 * before it reaches the listener.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.data.DataService;
import com.tencent.ams.fusion.service.splash.config.ConfigManager;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataResponse;
import com.tencent.ams.fusion.service.splash.data.cache.impl.SplashCacheDataRequestImpl;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderListener;
import com.tencent.ams.fusion.service.splash.select.SelectOrderReporter;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.SplashSelectOrderService;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskListener;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskResponse;
import com.tencent.ams.fusion.service.splash.select.task.impl.model.EmptySplashOrder;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.event.EventParam;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.order.AbstractSelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.order.SelectOrderResponseImpl;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.AbstractSelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.DynamicSelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.FirstPlaySelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.LocalSelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.ParallelSelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.PreviewSelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.worker.RealTimeSelectOrderTask;
import com.tencent.ams.fusion.utils.DateUtil;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.Utils;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 开屏选单服务实现类
 */
public class SplashSelectOrderServiceImpl implements SplashSelectOrderService {

    /**
     * 内部实现类，每次触发选单都会生成一个对象
     */
    public static class SplashSelectOrderServiceInternal {

        // 选单任务队列
        private final LinkedList<SelectOrderTask> mActivityTaskQueue = new LinkedList<>();
        // 当前任务
        private volatile SelectOrderTask mCurrentTask;
        // 选单请求
        private SelectOrderRequest mSelectOrderRequest;
        /**
         * Set once in selectInternal and read from the worker and dynamic threads through the
         * handler methods; while it is null, onSelectFinish neither reports events nor notifies
         * anyone.
         */
        private SelectOrderListener mListener;
        // 记录选单开始的时间
        private long mSelectOrderTimeStart;
        // 选单超时标记
        private volatile boolean mSelectOrderTimeOut;
        // 记录总选单过程错误码
        private int mSelectOrderErrorCode = 0;
        // 记录选单任务错误码
        private int mSelectOrderTaskErrorCode;
        //  当前选单结果
        private SelectOrderResponse mCurrentSelectOrderResponse;
        // 取消任务后是否还需要检查后续任务的结果
        private boolean mNeedContinueWhenCancel = true;
        /**
         * Volatile because the handlers read it on the worker thread while the waiting thread sets
         * it to null after a timeout. The handlers copy it into a local first, so one snapshot is
         * used for the null check and the call.
         */
        private volatile DynamicSelectOrderTask mDynamicSelectOrderTask;

        /**
         * Private, so the outer select creates a fresh instance per call. None of the fields are
         * reset, so one instance must not run two selections.
         */
        private SplashSelectOrderServiceInternal() {
        }

        /**
         * Each task gets its own request object, so setting a timeout on one task's request never
         * changes the timeout of another task.
         */
        private SelectOrderTaskRequestImpl generateSelectOrderTaskRequest(
                SelectOrderRequest selectOrderRequest,
                SplashPreloadInfo preloadInfo) {
            SelectOrderTaskRequestImpl selectOrderTaskRequest = new SelectOrderTaskRequestImpl();
            selectOrderTaskRequest.setSelectOrderRequest(selectOrderRequest);
            selectOrderTaskRequest.setSplashPreloadInfo(preloadInfo);
            return selectOrderTaskRequest;
        }

        /**
         * Passes Integer.MIN_VALUE as the sub code, which this class uses to mean "no value", just
         * as the event loop below treats an event id of MIN_VALUE.
         */
        private void postReportEvent(int eventId, SelectOrderRequest request,
                SelectOrderResponse response) {
            this.postReportEvent(eventId, Integer.MIN_VALUE, request, response);
        }

        /**
         * With a null response the report carries fail reason 0 and cost -1. This is how the early
         * points such as the start event and the cache errors are reported.
         */
        private void postReportEvent(int eventId, int eventSubCode, SelectOrderRequest request,
                SelectOrderResponse response) {
            int failReason = 0;
            long selectCost = -1;
            if (response != null) {
                failReason = response.getFailReason();
                selectCost = response.getTimeCost();
            }
            SelectOrderReporter
                    .postReportEvent(request, response, eventId, failReason, selectCost,
                            eventSubCode);
        }

        /**
         * Reports every event attached to the response, using the stored request rather than a
         * parameter. It does nothing when the response is null or has no events.
         */
        private void postReportEvent(SelectOrderResponse selectOrderResponse) {
            if (selectOrderResponse == null) {
                return;
            }
            if (Utils.isEmpty(selectOrderResponse.getEvents())) {
                return;
            }
            for (EventParam event : selectOrderResponse.getEvents()) {
                if (event == null) {
                    continue;
                }
                int eventId = event.getEventId();
                // Events whose id is still the MIN_VALUE marker are skipped, so only events that
                // were given a real id are sent.
                if (eventId != Integer.MIN_VALUE) {
                    int finalFailReason = selectOrderResponse.getFailReason();
                    long finalSelectCost = selectOrderResponse.getTimeCost();
                    SelectOrderReporter
                            .postReportEvent(mSelectOrderRequest, selectOrderResponse, eventId,
                                    finalFailReason, finalSelectCost,
                                    event.getEventSubCode());
                }
            }
        }

        /**
         * Runs only under the instance lock on the waiting thread after the global timeout. It
         * harvests a result that a task produced before it was cancelled.
         */
        private void checkSelectTaskAfterTimeout(SelectOrderTask task) {
            if (task == null) {
                return;
            }
            // The task is cancelled in every case. The early returns below only skip harvesting
            // its partial result.
            task.cancel();
            // Once an earlier harvested task said not to continue, later tasks are only cancelled,
            // so their results can no longer replace the chosen one.
            if (!mNeedContinueWhenCancel) {
                return;
            }
            SelectOrderTaskResponse taskResponse = task.getResponseBeforeFinish();
            if (taskResponse == null) {
                return;
            }
            SelectOrderResponse selectOrderResponse = taskResponse.getSelectOrderResponse();
            if (selectOrderResponse == null) {
                return;
            }
            // A partial response without a result is not stored, so an earlier stored result
            // survives. Its needContinue flag is still copied below.
            if (selectOrderResponse.getResult() != null) {
                mCurrentSelectOrderResponse = selectOrderResponse;
            }
            mNeedContinueWhenCancel = taskResponse.needContinue();
        }


        /**
         * Blocks the calling thread until the tasks finish or the timeout passes, then always ends
         * in exactly one onSelectFinish call.
         */
        private void selectInternal(SelectOrderRequest selectOrderRequest,
                SelectOrderListener listener) {
            mSelectOrderRequest = selectOrderRequest;
            mListener = listener;

            // 选单开始埋点
            this.postReportEvent(999, mSelectOrderRequest,
                    null);

            // The start event is already sent with a null request. The caller then gets a failure
            // response with fail reason 1.
            if (selectOrderRequest == null) {
                onSelectFinish(generateIllegalResponse(1));
                return;
            }

            ConfigManager configManager = ConfigManager.getInstance();

            SplashCacheDataRequestImpl cacheDataRequest = new SplashCacheDataRequestImpl();
            boolean isSuccess = false;
            cacheDataRequest.setDate(DateUtil.getAfterTodayDate(0));
            cacheDataRequest.setAppId(mSelectOrderRequest.getAppId());
            cacheDataRequest.setHotLaunch(selectOrderRequest.isHotLaunch());
            cacheDataRequest.setPlacementId(mSelectOrderRequest.getPlacementId());
            cacheDataRequest.setCustomRequestParams(mSelectOrderRequest.getCustomRequestParams());

            DataService cacheDataService = ServiceManager.getInstance()
                    .getSplashCacheDataService();
            SplashPreloadInfo preloadInfo = null;
            // Error bits are OR-ed together. A missing service gives 1 and then 4 for the null
            // preload info, so the code is 5; a null cache response gives 2 | 4 = 6.
            if (cacheDataService == null) {
                mSelectOrderErrorCode |= 1;
                this.postReportEvent(900,
                        mSelectOrderRequest, null);
            } else {
                SplashCacheDataResponse cacheDataResponse = (SplashCacheDataResponse) cacheDataService
                        .requestSync(cacheDataRequest);
                if (cacheDataResponse != null) {
                    preloadInfo = cacheDataResponse.getResponse();
                } else {
                    mSelectOrderErrorCode |= 2;
                    this.postReportEvent(
                            901,
                            mSelectOrderRequest, null);
                }
            }

            // Without preload info the preview, first-play and local tasks are not created. The
            // queue then holds only the parallel task with its real-time child.
            if (preloadInfo == null) {
                LogUtil.e("preloadInfo is null：预载信息为空⚠️");
                mSelectOrderErrorCode |= 4;
                this.postReportEvent(902,
                        mSelectOrderRequest,
                        null);
            }

            // Queue order is preview, then first-play, then parallel; the worker runs them in that
            // order until one returns needContinue false.
            if (preloadInfo != null) {
                // 添加PreviewSelectOrderTask
                AbstractSelectOrderTask previewSelectOrderTask = new PreviewSelectOrderTask();
                previewSelectOrderTask.setRequest(
                        generateSelectOrderTaskRequest(selectOrderRequest, preloadInfo));
                mActivityTaskQueue.add(previewSelectOrderTask);
            }
            if (preloadInfo != null) {
                // 添加FirstPlaySelectOrderTask
                AbstractSelectOrderTask firstPlaySelectOrderTask = new FirstPlaySelectOrderTask();
                SelectOrderTaskRequestImpl firstPlaySelectOrderTaskRequest = generateSelectOrderTaskRequest(
                        selectOrderRequest, preloadInfo);
                firstPlaySelectOrderTaskRequest
                        .setTimeout(configManager.getFirstPlaySelectOrderTaskTimeout());
                firstPlaySelectOrderTask.setRequest(firstPlaySelectOrderTaskRequest);
                mActivityTaskQueue.add(firstPlaySelectOrderTask);
            }

            // 新建一个并行任务，包含实时选单和本地选单
            ParallelSelectOrderTask parallelSelectOrderTask = new ParallelSelectOrderTask();
            // The parallel task's own request gets no timeout. Only its real-time child gets a
            // configured one.
            parallelSelectOrderTask
                    .setRequest(generateSelectOrderTaskRequest(selectOrderRequest, preloadInfo));
            {
                AbstractSelectOrderTask realTimeSelectOrderTask = new RealTimeSelectOrderTask();
                SelectOrderTaskRequestImpl realTimeSelectOrderTaskRequest = generateSelectOrderTaskRequest(
                        selectOrderRequest, preloadInfo);
                realTimeSelectOrderTaskRequest
                        .setTimeout(configManager.getRealTimeSelectOrderTaskTimeout());
                realTimeSelectOrderTask.setRequest(realTimeSelectOrderTaskRequest);
                parallelSelectOrderTask.addTask(realTimeSelectOrderTask);
            }
            if (preloadInfo != null) {
                AbstractSelectOrderTask localSelectOrderTask = new LocalSelectOrderTask();
                localSelectOrderTask
                        .setRequest(generateSelectOrderTaskRequest(selectOrderRequest, preloadInfo));
                parallelSelectOrderTask.addTask(localSelectOrderTask);
            }
            mActivityTaskQueue.add(parallelSelectOrderTask);

            CountDownLatch countDownLatch;
            // The latch count equals the number of threads that must count down: 2 for the worker
            // plus the dynamic thread, otherwise 1 for the worker alone.
            boolean enableDynamicSelectOrder = ConfigManager.getInstance()
                    .isEnableDynamicSelectOrder();
            if (enableDynamicSelectOrder) {
                countDownLatch = new CountDownLatch(2);
                DynamicSelectOrderTask dynamicSelectOrderTask = new DynamicSelectOrderTask();
                SelectOrderTaskRequestImpl dynamicSelectOrderTaskRequest = generateSelectOrderTaskRequest(
                        selectOrderRequest, preloadInfo);
                dynamicSelectOrderTaskRequest
                        .setTimeout(ConfigManager.getInstance().getMaxSelectOrderTimeout());
                dynamicSelectOrderTask.setRequest(dynamicSelectOrderTaskRequest);
                // Published before the dynamic thread starts, so the native task callbacks can
                // forward start and finish events to it from then on.
                mDynamicSelectOrderTask = dynamicSelectOrderTask;

                final CountDownLatch finalCountDownLatch = countDownLatch;
                // Runs concurrently with the native task queue. It is bounded by the global max
                // timeout rather than the request timeout.
                ServiceManager.getInstance().getThreadService()
                        .runOnImmediateThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("动态化选单 - 选单开始");
                                long dynamicTime = System.currentTimeMillis();
                                SelectOrderTaskResponse dynamicSelectOrderTaskResponse = dynamicSelectOrderTask
                                        .execute();
                                // 加锁保证两个线程的选单结果在同一时间只有一个可以设置
                                synchronized (SplashSelectOrderServiceInternal.this) {
                                    // Holding the instance lock keeps this write and the worker's
                                    // writes to the current response from interleaving. The field
                                    // keeps whichever result was stored last.
                                    if (dynamicSelectOrderTaskResponse != null
                                            && dynamicSelectOrderTaskResponse
                                            .getSelectOrderResponse() != null
                                            && !dynamicSelectOrderTaskResponse.needContinue()) {
                                        LogUtil.i("动态化选单 - 成功✅ 使用动态化选单结果: " + dynamicSelectOrderTaskResponse
                                                .getSelectOrderResponse().getResult());
                                        mCurrentSelectOrderResponse = dynamicSelectOrderTaskResponse
                                                .getSelectOrderResponse();
                                        finalCountDownLatch.countDown();
                                    } else {
                                        // Reads the volatile field rather than the local task, so
                                        // after a timeout has cleared it the fail reason is not
                                        // merged again.
                                        if (mDynamicSelectOrderTask != null) {
                                            mSelectOrderErrorCode |= mDynamicSelectOrderTask
                                                    .getFailReason();
                                            LogUtil.e(
                                                    "动态化选单 - 失败❌ 使用native选单结果，FailReason："
                                                            + mDynamicSelectOrderTask
                                                            .getFailReason());
                                        }
                                        // Counted down on failure too, so a failed dynamic
                                        // selection does not make the waiting thread sit out the
                                        // full timeout.
                                        finalCountDownLatch.countDown();
                                    }
                                }
                                LogUtil.i("动态化选单 - 选单结束, cost:" + (System.currentTimeMillis()
                                        - dynamicTime) + "ms");
                            }
                        });
            } else {
                countDownLatch = new CountDownLatch(1);
            }

            // Created once for the whole run and attached only while a task executes, so the start
            // and finish callbacks reach the listener and the dynamic task.
            SelectOrderTaskListener taskListener = new SelectOrderTaskListener() {
                @Override
                public void onTaskFinish(@NonNull SelectOrderTask task) {
                    SplashSelectOrderServiceInternal.this.handlerSelectTaskFinish((task));
                }

                @Override
                public void onTaskStart(@NonNull SelectOrderTask task) {
                    SplashSelectOrderServiceInternal.this.handlerSelectTaskStart(task);
                }
            };

            // Worker loop that runs the queued tasks in order on the thread service. It counts the
            // latch down only when it leaves the loop normally, not when it stops early after a
            // timeout.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SelectOrderTaskResponse selectOrderTaskResponse;
                    while (mActivityTaskQueue.size() > 0) {
                        // After a timeout the waiting thread owns the queue and the outcome, so
                        // the worker stops without taking another task.
                        if (mSelectOrderTimeOut) {
                            return;
                        }

                        // 此处增加同步锁，防止与超时处理同时操作任务队列和mCurrentTask
                        synchronized (SplashSelectOrderServiceInternal.this) {
                            // The poll and the assignment happen under the lock, so the timeout
                            // handler sees either a queued task or the current task, never
                            // neither.
                            mCurrentTask = mActivityTaskQueue.poll();
                            // 再次检查是否有任务
                            if (mCurrentTask == null) {
                                continue;
                            }
                        }

                        // The listener is detached right after execute returns, so a task cannot
                        // fire callbacks into this selection once it is done.
                        mCurrentTask.setTaskListener(taskListener);
                        selectOrderTaskResponse = mCurrentTask.execute();
                        mCurrentTask.setTaskListener(null);
                        // A null task response or a null inner response counts as a failure. The
                        // loop then moves on to the next task regardless of any needContinue flag.
                        if (selectOrderTaskResponse == null) {
                            // 这里说明任务执行失败了，继续下一个任务
                            handlerSelectTaskFailure();
                            continue;
                        }

                        SelectOrderResponse selectOrderResponse = selectOrderTaskResponse
                                .getSelectOrderResponse();
                        if (selectOrderResponse == null) {
                            handlerSelectTaskFailure();
                            continue;
                        }
                        synchronized (SplashSelectOrderServiceInternal.this) {
                            // A response that is marked as loss still counts as a result even
                            // without an order, so it replaces the current response.
                            if (selectOrderResponse.getResult() == null && !selectOrderResponse
                                    .isLoss()) {
                                // 任务失败了
                                mSelectOrderTaskErrorCode = selectOrderResponse.getFailReason();
                                handlerSelectTaskFailure();
                            } else {
                                // 选单有结果，记录当前选单结果
                                mCurrentSelectOrderResponse = selectOrderResponse;
                                // Stored so that a later timeout harvest knows whether tasks still
                                // pending may replace this result.
                                mNeedContinueWhenCancel = selectOrderTaskResponse.needContinue();
                                // A result that arrives after the global timeout is kept, but the
                                // listener hears about it as a task failure.
                                if (mSelectOrderTimeOut) {
                                    handlerSelectTaskFailure();
                                } else {
                                    handlerSelectTaskSuccess();
                                }
                                // Cleared only on the result path, so the timeout handler will not
                                // cancel or take the fail reason of a task that has already
                                // finished.
                                mCurrentTask = null;
                            }
                            // This check also covers the failure branch, so a failed task that
                            // says not to continue ends the whole queue.
                            if (selectOrderTaskResponse.needContinue()) {
                                // 继续下一个任务
                                continue;
                            } else {
                                // 不需要继续时终止选单任务执行
                                break;
                            }
                        }
                    }
                    // When this is the last count outstanding, the waiting thread wakes up before
                    // its timeout.
                    countDownLatch.countDown();
                }
            };

            // The worker must start before the wait below, otherwise the latch could only be
            // released by the timeout.
            ServiceManager.getInstance().getThreadService().runOnImmediateThread(runnable);

            try {
                // For example, a request timeout of 3000 ms with a global max of 2000 ms waits
                // 2000 ms. A zero or negative timeout makes await return at once.
                long timeout = mSelectOrderRequest.getTimeout();
                long maxSelectOrderTimeout = ConfigManager.getInstance()
                        .getMaxSelectOrderTimeout();
                // 选单超时不能超过全局超时，如果超过，则使用全局超时
                timeout = timeout > maxSelectOrderTimeout ? maxSelectOrderTimeout : timeout;
                // 等待选单服务工作结束
                isSuccess = countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // On interruption isSuccess stays false, so the code below handles it exactly like
                // a timeout.
                e.printStackTrace();
            }

            // Takes the same lock as the worker and dynamic threads, so they cannot change the
            // queue, the current task or the response while this runs.
            synchronized (SplashSelectOrderServiceInternal.this) {
                if (!isSuccess) {
                    LogUtil.e("选单service 全局超时");
                    // Setting the flag under the lock makes a worker that is running finish as a
                    // failure and stop before taking another task.
                    mSelectOrderTimeOut = true;
                    mSelectOrderErrorCode |= 8;
                    this.postReportEvent(
                            903,
                            mSelectOrderRequest,
                            mCurrentSelectOrderResponse);
                    // Only the interrupted task's fail reason is merged on timeout. The recorded
                    // task error code is merged only on normal completion.
                    if (mCurrentTask != null) {
                        mSelectOrderErrorCode |= mCurrentTask.getFailReason();
                    }
                    // The current task is checked first, then the queued tasks in order, then the
                    // dynamic task. A task saying not to continue blocks harvesting for everything
                    // after it.
                    checkSelectTaskAfterTimeout(mCurrentTask);
                    // 排空任务队列，检查最后的结果
                    while (mActivityTaskQueue.size() > 0) {
                        SelectOrderTask task = mActivityTaskQueue.poll();
                        if (task == null) {
                            continue;
                        }
                        checkSelectTaskAfterTimeout(task);
                    }
                    // The field is then set to null so the worker's handlers stop forwarding
                    // native task events to the cancelled dynamic task.
                    if (enableDynamicSelectOrder && mDynamicSelectOrderTask != null) {
                        checkSelectTaskAfterTimeout(mDynamicSelectOrderTask);
                        mDynamicSelectOrderTask = null;
                    }
                } else {
                    // Holds only the fail reason of the last task that ended without a result,
                    // since each such task overwrites it.
                    mSelectOrderErrorCode |= mSelectOrderTaskErrorCode;
                }

                // With no stored response the caller gets a failure response whose fail reason is
                // all the OR-ed error bits.
                if (mCurrentSelectOrderResponse == null) {
                    LogUtil.e("选单失败，没有选中");
                    onSelectFinish(generateIllegalResponse(mSelectOrderErrorCode));
                } else {
                    LogUtil.i("SplashSelectOrderServiceImpl onSelectFinish :"
                            + mCurrentSelectOrderResponse.getSelectOrderType());
                    onSelectFinish(mCurrentSelectOrderResponse);
                }
            }
        }

        /**
         * Called on the worker thread while a task is attached. The dynamic task is told about
         * each native task start.
         */
        private void handlerSelectTaskStart(@NonNull SelectOrderTask selectOrderTask) {
            LogUtil.i("handlerSelectTaskStart type: " + selectOrderTask.getSelectOrderType());
            SelectOrderListener listener = mListener;
            if (listener != null) {
                listener.onSelectTaskStart(selectOrderTask);
            }
            DynamicSelectOrderTask dynamicSelectOrderTask = mDynamicSelectOrderTask;
            if (dynamicSelectOrderTask != null) {
                dynamicSelectOrderTask.onNativeTaskStart(selectOrderTask);
            }
        }

        /**
         * Mirrors the start handler for task finish, with the same snapshot of the volatile
         * dynamic task.
         */
        private void handlerSelectTaskFinish(@NonNull SelectOrderTask selectOrderTask) {
            LogUtil.i("handlerSelectTaskFinish type: " + selectOrderTask.getSelectOrderType());
            SelectOrderListener listener = mListener;
            if (listener != null) {
                listener.onSelectTaskFinish(selectOrderTask);
            }
            DynamicSelectOrderTask dynamicSelectOrderTask = mDynamicSelectOrderTask;
            if (dynamicSelectOrderTask != null) {
                dynamicSelectOrderTask.onNativeTaskFinish(selectOrderTask);
            }
        }

        /**
         * Reports the task the worker is still holding; the worker calls this before clearing the
         * current task.
         */
        private void handlerSelectTaskSuccess() {
            SelectOrderListener listener = mListener;
            if (listener != null) {
                listener.onSelectTaskSuccess(mCurrentTask);
            }
        }

        /**
         * May be called with a stale or null current task, since the failure paths do not update
         * it.
         */
        private void handlerSelectTaskFailure() {
            SelectOrderListener listener = mListener;
            if (listener != null) {
                listener.onSelectTaskFailure(mCurrentTask);
            }
        }

        /**
         * 生成一个选单失败的返回结果
         */
        public SelectOrderResponse generateIllegalResponse(int errorCode) {
            // The response carries no order, so onSelectFinish turns it into an empty order unless
            // it is marked as loss.
            SelectOrderResponseImpl response = new SelectOrderResponseImpl();
            response.setFailReason(errorCode);
            return response;
        }

        /**
         * The start time is taken here on the caller's thread, before any thread switch.
         */
        public void select(SelectOrderRequest request, SelectOrderListener listener) {
            // 记录选单总耗时起始时间
            mSelectOrderTimeStart = System.currentTimeMillis();
            // 主线程调用时切到子线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // selectInternal blocks on the latch, so calling it directly on the main thread
                // would freeze the UI for up to the timeout.
                ServiceManager.getInstance().getThreadService()
                        .runOnImmediateThread(new Runnable() {
                            @Override
                            public void run() {
                                selectInternal(request, listener);
                            }
                        });
            } else {
                // On other threads the call runs in place and blocks the caller until the
                // selection ends.
                selectInternal(request, listener);
            }
        }

        /**
         * The single exit point of a selection. It decides what the listener finally receives and
         * which summary event is reported.
         */
        private void onSelectFinish(SelectOrderResponse response) {
            if (mListener == null) {
                return;
            }

            if (response != null) {
                // Having no order and no loss mark means nothing was chosen. The listener then
                // gets an empty order of type 5 with event 1001 instead of the raw response.
                if (response.getResult() == null) {
                    if (!response.isLoss()) {
                        // 没有选中订单，返回空单
                        EmptySplashOrder emptySplashOrder = new EmptySplashOrder(mSelectOrderRequest);
                        AbstractSelectOrderResponse emptyOrderResponse = new SelectOrderResponseImpl();
                        emptyOrderResponse.setSelectOrderType(5);
                        emptyOrderResponse.setSplashOrder(emptySplashOrder);
                        this.postReportEvent(1001,
                                mSelectOrderRequest,
                                emptyOrderResponse);
                        mListener.onSelectFinish(emptyOrderResponse);
                        return;
                    }
                    // A loss response is passed through unchanged, after its own events and a 1002
                    // report.
                    postReportEvent(response);
                    // 上报选单异常点位
                    this.postReportEvent(1002,
                            mSelectOrderRequest,
                            response);
                } else {
                    // Type 4 results are discarded unless the config value is exactly 1. The
                    // comment above this branch says they come from local selection.
                    if (response.getSelectOrderType() == 4
                            && ConfigManager.getInstance().getShouldUseLocalSelectOrderResult()
                            != 1) {
                        // 配置不使用本地选单结果时，丢弃本地选单结果
                        this.postReportEvent(306,
                                407,
                                mSelectOrderRequest,
                                response);
                        // Bit 0x100 is added to the fail reason for the second report, so a fail
                        // reason of 0x4 is reported as 0x104.
                        if (response instanceof SelectOrderResponseImpl) {
                            int failReason = response.getFailReason();
                            failReason |= 0x100;
                            ((SelectOrderResponseImpl) response).setFailReason(failReason);
                            this.postReportEvent(1002,
                                    mSelectOrderRequest, response);
                        }
                        // The listener receives null here rather than an empty order, so callers
                        // must handle a null response.
                        mListener.onSelectFinish(null);
                        return;
                    }
                    // Kept results first report the events they carry, then the summary event
                    // 1000.
                    postReportEvent(response);
                    // 上报选单成功点位
                    this.postReportEvent(1000,
                            mSelectOrderRequest,
                            response);
                }
            }

            // 通知选单结果
            mListener.onSelectFinish(response);
        }
    }

    /**
     * 选单的具体执行方法
     *
     * @param selectOrderRequest 请求参数
     * @param listener           回调
     */
    @Override
    public void select(SelectOrderRequest selectOrderRequest, SelectOrderListener listener) {
        // A new internal instance per call keeps the state of concurrent selections apart.
        SplashSelectOrderServiceInternal splashSelectOrderServiceInternal = new SplashSelectOrderServiceInternal();
        splashSelectOrderServiceInternal.select(selectOrderRequest, listener);
    }
}
