/*
 * Picks the cached first-play splash order for a select request. It either returns the order at
 * once or first waits for a compensation download of the order's resources. executeInternal runs a
 * chain of checks on the request and the preloaded order, and each failure records its own raw
 * fail reason on the shared response. When resources are missing, it starts a download task with
 * this object as callback and blocks on a one-count latch, which only selectSuccess,
 * onExecuteError or cancel release. Volatile flags carry the global-timeout and necessary-resource
 * state between the waiting thread and the callback threads, and each outcome is reported through
 * SelectOrderReporter with its elapsed time.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import com.tencent.ams.fusion.service.resdownload.ResDownloadException;
import com.tencent.ams.fusion.service.splash.config.ConfigManager;
import com.tencent.ams.fusion.service.splash.model.NotFoundSplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.select.SelectOrderReporter;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskRequest;
import com.tencent.ams.fusion.service.splash.select.task.impl.resource.AllResourceCompensationDownloadTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.resource.ResourceCompensationDownloadTask;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.order.SelectOrderResponseImpl;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.OrderUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FirstPlaySelectOrderTask extends AbstractSelectOrderTask implements ResourceCompensationDownloadTask.Callback {

    private static final String TAG = "FirstPlaySelectOrderTask";
    public SelectOrderTaskRequest mSelectOrderTaskRequest;
    /**
     * The count is one, so the first countDown from selectSuccess, onExecuteError or cancel wakes
     * the waiting executeInternal. Later countDown calls have no effect.
     */
    private final CountDownLatch mCountDownLatch = new CountDownLatch(1);
    /**
     * Set by cancel. Once true, selectSuccess no longer writes the order and
     * onNecessarySrcDownloadEnd skips its report.
     */
    private volatile boolean mIsGlobalTimeOut;
    private SelectOrderRequest mSelectOrderRequest;
    /**
     * One response object is shared by executeInternal, cancel and the download callbacks, so
     * whichever path writes last decides the result and fail reason.
     */
    private SelectOrderResponseImpl mSelectOrderResponse = new SelectOrderResponseImpl();
    private volatile boolean mNecessarySrcFailedOnce = false;          // 上报时需要，代表必要资源是否失败过一次
    private volatile boolean mNecessarySrcDownloadCompleted = false;   // 上报时需要，判断必要资源是否下载完成
    private ResourceCompensationDownloadTask mCompensationDownloadTask = null;

    @Override
    public void cancel() {
        // The flag is raised before the download is cancelled, so callbacks fired during or after
        // cancellation see the timeout and leave the response alone.
        mIsGlobalTimeOut = true;
        if (mCompensationDownloadTask != null) {
            mCompensationDownloadTask.cancel();
        }
        // Acts only while the latch is still open and nothing has been selected. If a callback
        // already selected the order, cancel keeps it and writes no fail reason.
        if (mCountDownLatch.getCount() != 0) {
            if (mSelectOrderResponse.getResult() == null) {
                postReportEvent(9, (int) (System.currentTimeMillis() - mStartTime), Integer.MIN_VALUE);
                mSelectOrderResponse.setRawFailReason(204);
                mCountDownLatch.countDown();
            }
        }
    }

    @Override
    public int getFailReason() {
        return 64;
    }

    @Override
    public int getSelectOrderType() {
        return 2;
    }

    @Override
    public SelectOrderResponse executeInternal() {
        LogUtil.i(TAG, "第一刷选单开始");
        long startTime = System.currentTimeMillis();
        // Stored in a field because the download callbacks read the preloaded order from it.
        mSelectOrderTaskRequest = getRequest();
        // 从请求中获取缓存的第一刷广告单
        if (mSelectOrderTaskRequest != null && mSelectOrderTaskRequest.getSelectOrderRequest() != null && mSelectOrderTaskRequest.getPreloadInfo() != null && mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder() != null) {
            postReportEvent(7, (int) (System.currentTimeMillis() - startTime), Integer.MIN_VALUE);
            mSelectOrderRequest = mSelectOrderTaskRequest.getSelectOrderRequest();
            // Hot launch alone does not block selection. The request must also ask to hide
            // first-play ads on hot launch, which gives reason 200.
            if (mSelectOrderRequest.isHotLaunch() && mSelectOrderRequest.isHotLaunchNotShowFirstPlayAd()) {
                LogUtil.e(TAG, " exec error, isHotStart");
                mSelectOrderResponse.setRawFailReason(200);
            } else if (hasFirstPlayOrderPlayedToday()) {
                LogUtil.e(TAG, " exec error, hasFirstPlayOrderPlayedToday");
                mSelectOrderResponse.setRawFailReason(209);
            }
            else  {
                boolean isEnableFirstPlayCheck = mSelectOrderRequest.isEnableFirstPlayOrderDisplayCheck();
                LogUtil.i(TAG, "enableFirstPlayOrderDisplayCheck :" + isEnableFirstPlayCheck);
                // With the display check enabled, an earlier play today does not stop selection
                // here.
                if (hasPlayedToday() && !isEnableFirstPlayCheck) {
                    LogUtil.e(TAG, " exec error, hasPlayedToday");
                    mSelectOrderResponse.setRawFailReason(201);
                } else {
                    // 广告单不存在时，这里是一个默认的广告单对象NotFoundSplashOrder
                    SplashOrder preloadOrder = mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder();
                    // preloadOrder is non-null here because the outer condition required it. The
                    // placeholder is stored on the response, but the final check below still
                    // treats it as a failure.
                    if (preloadOrder instanceof NotFoundSplashOrder) {
                        LogUtil.e(TAG, " exec error, not found order");
                        mSelectOrderResponse.setRawFailReason(206);
                        mSelectOrderResponse.setSplashOrder(preloadOrder);
                    } else if (preloadOrder.getBrandType() == 1 && mSelectOrderRequest.isOneShotNotShowFirstPlayAd()) {
                        // 过滤掉一起开广告
                        LogUtil.e(TAG, " exec error, needFilterOneShot");
                        mSelectOrderResponse.setRawFailReason(202);
                        postReportEvent(1, (int) (System.currentTimeMillis() - startTime), Integer.MIN_VALUE);
                    } else if (mSelectOrderRequest.isHotLaunch() && preloadOrder.getBrandType() == 1 && mSelectOrderRequest.isOneShotFirstPlayNotShowWhenHotLaunch()) {
                        LogUtil.e(TAG + "exec error, oneshot first play not show when hot launch.");
                        mSelectOrderResponse.setRawFailReason(207);
                    } else if (preloadOrder.isResourceReady()) {
                        mSelectOrderResponse.setSplashOrder(preloadOrder);
                        mSelectOrderResponse.setNeedContinue(false);
                        postReportEvent(4, (int) (System.currentTimeMillis() - startTime), 5L);
                    } else {

                        postReportEvent(6, (int) (System.currentTimeMillis() - startTime), 5L);
                        //第一刷补下载开关
                        if (ConfigManager.getInstance().isDisableFirstPlayDownloadRes()) {
                            // Compensation download is switched off by config, so a not-ready
                            // order fails with 205 without any wait.
                            mSelectOrderResponse.setRawFailReason(205);
                        } else {
                            // The download task is built once per instance and reused on a later
                            // run. Its params name this object as callback, so download progress
                            // flows back into the shared response.
                            if (mCompensationDownloadTask == null) {
                                ResourceCompensationDownloadTask.Params params = new ResourceCompensationDownloadTask.Params();
                                params.order = preloadOrder;
                                params.callback = this;
                                params.posId = mSelectOrderRequest.getPlacementId();
                                params.timeout = mSelectOrderRequest.getTimeout();
                                params.customRequestParams = mSelectOrderRequest.getCustomRequestParams();
                                mCompensationDownloadTask = new AllResourceCompensationDownloadTask(params);
                            }
                            mCompensationDownloadTask.execute();

                            boolean downloadComplete = false;
                            // The wait bound comes from ConfigManager, derived from the request
                            // timeout rather than equal to it.
                            int singleTimeOut = ConfigManager.getInstance().getSingleTaskTimeout(mSelectOrderRequest.getTimeout());
                            try {
                                // await returns true only if the latch was counted down in time,
                                // whether by success, a necessary-resource error or cancel. It
                                // returns false when the wait runs out, and an interrupt also
                                // leaves downloadComplete false.
                                downloadComplete = mCountDownLatch.await(singleTimeOut, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                LogUtil.e(TAG, " exec error ", e);
                            }

                            // 等待超时，但资源已就绪时仍选中该单
                            if (!downloadComplete && preloadOrder.isResourceReady()) {
                                mSelectOrderResponse.setSplashOrder(preloadOrder);
                                mSelectOrderResponse.setNeedContinue(false);
                            }
                        }
                    }
                }
            }
        } else {
            LogUtil.e(TAG + " exec error, invalid params");
            mSelectOrderResponse.setRawFailReason(1);
        }
        // The select type is stamped on every response, success or failure.
        mSelectOrderResponse.setSelectOrderType(getSelectOrderType());

        // 如果成功获取到SplashOrder，不代表是有效的广告单，需要最终判断
        if (mSelectOrderResponse.getResult() == null || mSelectOrderResponse.getResult() instanceof NotFoundSplashOrder) {
            // The raw fail reason is logged in binary form.
            LogUtil.w(TAG, "第一刷选单失败: " + Integer.toBinaryString(mSelectOrderResponse.getRawFailReason()));
            postReportEvent(3, (int) (System.currentTimeMillis() - startTime), mSelectOrderResponse.getRawFailReason());
        } else {
            // 判断第一刷获取的广告单，暂停或者跳过
            if (judgeIfStopOrderOrJumpNextOrder(mSelectOrderTaskRequest)) {
                // Clearing the result turns a valid pick into a failure with reason 208. Whether
                // later tasks keep selecting depends on the config switch below.
                mSelectOrderResponse.setResult(null);
                if (ConfigManager.getInstance().isEnableFirstPlayInvalidContinueSelect()) {
                    LogUtil.i(TAG + " can't play interval ad, continue select other order.");
                    mSelectOrderResponse.setNeedContinue(true);
                } else {
                    LogUtil.e(TAG + " stop or jump order, first play");
                    mSelectOrderResponse.setNeedContinue(false);
                }
                mSelectOrderResponse.setRawFailReason(208);
                postReportEvent(3, (int) (System.currentTimeMillis() - startTime), mSelectOrderResponse.getRawFailReason());
            } else {
                postReportEvent(2, (int) (System.currentTimeMillis() - startTime), Integer.MIN_VALUE);
                LogUtil.i(TAG, "第一刷选单成功: " + mSelectOrderResponse.getResult().getUoid());
            }
        }
        return mSelectOrderResponse;
    }

    private boolean judgeIfStopOrderOrJumpNextOrder(SelectOrderTaskRequest mSelectOrderTaskRequest) {
        // Defaults to false, so a missing request or missing preload info never blocks the order.
        boolean isStopOrderOrJumpNextOrder = false;
        if (mSelectOrderTaskRequest != null && mSelectOrderTaskRequest.getPreloadInfo() != null) {
            Object customRequestParams = null;
            SelectOrderRequest request = mSelectOrderTaskRequest.getSelectOrderRequest();
            if (request != null) {
                customRequestParams = request.getCustomRequestParams();
            }
            // The decision is delegated to OrderUtil with the preloaded first-play order and the
            // request's custom parameters, which stay null when the select request is absent.
            isStopOrderOrJumpNextOrder = OrderUtil.isStopSelectOrderOrJumpNextOrder(mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder(), customRequestParams);
        }
        LogUtil.i(TAG, " first play isStopOrderOrJumpNextOrder：" + isStopOrderOrJumpNextOrder);
        return isStopOrderOrJumpNextOrder;
    }

    @Override
    public void onNecessarySrcDownloadStart() {
        SplashOrder preloadOrder = null;
        if (mSelectOrderTaskRequest != null && mSelectOrderTaskRequest.getPreloadInfo() != null) {
            preloadOrder = mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder();
        }
        postReportEvent(preloadOrder, 156, 0, Integer.MIN_VALUE);
    }

    @Override
    public void onSingleSrcDownloadStart(boolean isNecessary, int index) {

    }

    @Override
    public void onSingleSrcDownloadCompleted(boolean isNecessary, int index) {

    }

    @Override
    public void onSingleSrcDownloadFailed(ResDownloadException exception, boolean isNecessary, int index) {
        if (isNecessary) {
            // A failed optional resource is reported, but it does not mark the necessary set as
            // failed.
            mNecessarySrcFailedOnce = true;
        }
        SplashOrder preloadOrder = null;
        if (mSelectOrderTaskRequest != null && mSelectOrderTaskRequest.getPreloadInfo() != null) {
            preloadOrder = mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder();
        }
        postReportEvent(preloadOrder, 158, index, Integer.MIN_VALUE);
    }

    @Override
    public void onNecessarySrcDownloadingSelectTimeout() {

    }

    @Override
    public void onExecuteError(int failReason, boolean isNecessaryException) {
        // Non-necessary errors are ignored, so the wait continues until success, cancel or
        // timeout. A necessary error records 203 and releases the waiter at once.
        if (isNecessaryException) {
            mNecessarySrcFailedOnce = true;
            mSelectOrderResponse.setRawFailReason(203);
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void onNecessarySrcDownloadEnd() {
        // Once any necessary failure has been seen, this stays false for the rest of the task, and
        // onNonessentialSrcDownloadEnd will not declare success.
        mNecessarySrcDownloadCompleted = !mNecessarySrcFailedOnce;
        if (!mIsGlobalTimeOut && mNecessarySrcDownloadCompleted) {
            postReportEvent(8, (int) (System.currentTimeMillis() - mStartTime), Integer.MIN_VALUE);
        }
    }

    @Override
    public void onNonessentialSrcDownloadStart() {

    }

    @Override
    public void onNonessentialSrcDownloadEnd() {
        SplashOrder preloadOrder = null;
        if (mSelectOrderTaskRequest != null && mSelectOrderTaskRequest.getPreloadInfo() != null) {
            preloadOrder = mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder();
        }
        postReportEvent(preloadOrder, 157, 0, Integer.MIN_VALUE);
        // Success is declared only after the non-essential downloads end, and only when every
        // necessary one finished without failure. Otherwise the latch is left for an error, a
        // cancel or the await timeout.
        if (mNecessarySrcDownloadCompleted) {
            selectSuccess();
        }
    }

    private void selectSuccess() {
        // After cancel the response already holds reason 204, so a late success must not overwrite
        // it with an order.
        if (!mIsGlobalTimeOut) {
            SplashOrder preloadOrder = null;
            if (mSelectOrderTaskRequest != null && mSelectOrderTaskRequest.getPreloadInfo() != null) {
                preloadOrder = mSelectOrderTaskRequest.getPreloadInfo().getFirstPlayOrder();
            }
            mSelectOrderResponse.setSplashOrder(preloadOrder);
            mSelectOrderResponse.setNeedContinue(false);
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void onNonessentialSrcDownloadingSelectTimeout() {

    }

    /**
     * Shorthand that passes the shared request and response to SelectOrderReporter. Note that the
     * reporter takes state before duration, the reverse of this method's parameters.
     */
    private void postReportEvent(int reportType, int duration, long state) {
        SelectOrderReporter.postReportEvent(mSelectOrderRequest, mSelectOrderResponse, reportType, state, duration);
    }

}
