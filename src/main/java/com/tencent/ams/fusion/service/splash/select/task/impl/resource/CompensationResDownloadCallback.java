/*
 * Adapts the downloader's per-resource callback to the compensation task. Each terminal event
 * (completed, failed, canceled) counts down the shared latch and then notifies the task callback
 * with the resource type and whether the resource is necessary. Start is only forwarded, and
 * pause, progress and connection events are ignored, so they never release the latch.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.resource;

import com.tencent.ams.fusion.service.resdownload.ResDownloadCallback;
import com.tencent.ams.fusion.service.resdownload.ResDownloadException;
import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;
import com.tencent.ams.fusion.utils.LogUtil;

import java.util.concurrent.CountDownLatch;

class CompensationResDownloadCallback implements ResDownloadCallback {

    private static final String TAG = "CompensationResDownloadCallback";
    /**
     * May be null. When present, each completed, failed or canceled event takes one count off it,
     * letting a thread waiting on it learn that this resource has finished.
     */
    private final CountDownLatch mCountDownLatch;
    private final ResourceInfo mResourceInfo;
    /**
     * Passed through unchanged to every task callback so the listener can tell the necessary phase
     * from the nonessential one.
     */
    private final boolean mIsNecessarySrc;
    private final ResourceCompensationDownloadTask.Callback mCallback;


    public CompensationResDownloadCallback(ResourceInfo resourceInfo,
                                           CountDownLatch countDownLatch,
                                           ResourceCompensationDownloadTask.Callback callback,
                                           boolean isNecessarySrc) {
        mCountDownLatch = countDownLatch;
        mResourceInfo = resourceInfo;
        mCallback = callback;
        mIsNecessarySrc = isNecessarySrc;
    }

    @Override
    public void onStarted() {
        if (mCallback != null) {
            // A null resource is reported with Integer.MIN_VALUE as its type instead of failing;
            // the same fallback is used in every forwarding method.
            int resourceType = mResourceInfo != null ? mResourceInfo.getResourceType() :
                    Integer.MIN_VALUE;
            mCallback.onSingleSrcDownloadStart(mIsNecessarySrc, resourceType);
        }
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onCanceled() {
        // The latch is released before the listener is told, so a waiting thread may resume before
        // onSingleSrcDownloadFailed is delivered; the same order holds in onCompleted and
        // onFailed.
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
        if (mCallback != null) {
            int resourceType = mResourceInfo != null ? mResourceInfo.getResourceType() :
                    Integer.MIN_VALUE;
            // A cancel reaches the listener as a failure whose exception is null.
            mCallback.onSingleSrcDownloadFailed(null, mIsNecessarySrc, resourceType);
        }
    }

    @Override

    public void onCompleted() {
        LogUtil.i(TAG + " onSingleSrcCompleted: "
                + (mResourceInfo != null ? mResourceInfo.getDownloadUrl() : ""));
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
        if (mCallback != null) {
            int resourceType = mResourceInfo != null ? mResourceInfo.getResourceType() :
                    Integer.MIN_VALUE;
            mCallback.onSingleSrcDownloadCompleted(mIsNecessarySrc, resourceType);
        }
    }

    @Override
    public void onProgress(long total, long downloadedSize, int netWorkSpeed) {

    }

    @Override
    public void onFailed(ResDownloadException e) {
        LogUtil.e(TAG + " onSingleSrcFailed: " + e.getErrorMsg());
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
        if (mCallback != null) {
            int resourceType = mResourceInfo != null ? mResourceInfo.getResourceType() :
                    Integer.MIN_VALUE;
            mCallback.onSingleSrcDownloadFailed(e, mIsNecessarySrc, resourceType);
        }
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected(long total, boolean isRangeSupport) {

    }
}
