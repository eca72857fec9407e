/*
 * Downloads an order's resources in two phases: first the URLs needed for exposure, then, when
 * mNeedDownloadAll is set, every URL except the main order image. Each phase tells mCallback it
 * has started and runs downloadSrc. It then reports a normal end or a select timeout according to
 * mIsGlobalTimeOut as read after downloadSrc returns. An empty list in either phase reports an
 * error and ends the task.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.resource;

import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.OrderUtil;
import com.tencent.ams.fusion.utils.Utils;

import java.util.List;

/**
 * 先下载必要曝光资源，需要时再下载其余资源
 */
public class NecessaryExposureResourceDownloadTask extends ResourceCompensationDownloadTask {

    private static final String TAG = "NecessaryExposureResourceDownloadTask ";

    public NecessaryExposureResourceDownloadTask(Params params) {
        super(params);
    }

    @Override
    public int getTaskType() {
        return 1;
    }

    @Override
    public void executeInternal() {
        //1、先下载必要曝光资源
        List necessaryExposureResourceUrls = OrderUtil.getNecessaryExposureResourceUrls(mOrder);
        // Without exposure resources the task reports error code 2 flagged true and returns before
        // the optional second phase.
        if (Utils.isEmpty(necessaryExposureResourceUrls)) {
            LogUtil.e(TAG, " getMainOrderImgUrl isEmpty");
            mCallback.onExecuteError(2,
                    true);
            return;
        }
        LogUtil.i(TAG, " getNecessaryExposureResourceUrls: " + necessaryExposureResourceUrls.size());
        mCallback.onNecessarySrcDownloadStart();
        downloadSrc(necessaryExposureResourceUrls, true);
        LogUtil.i(TAG, " onNecessarySrcCompleted time out ? " + mIsGlobalTimeOut.get());
        // The timeout flag is sampled once after the first phase, and its value selects exactly
        // one of the two end callbacks.
        if (!mIsGlobalTimeOut.get()) {
            mCallback.onNecessarySrcDownloadEnd();
        } else {
            mCallback.onNecessarySrcDownloadingSelectTimeout();
        }
        //2、再下载非必要曝光资源
        if (mNeedDownloadAll) {
            List urlsExceptMainOrderImg = OrderUtil.getUrlsExceptMainOrderImg(mOrder);
            // The necessary phase has already been reported, so an empty remainder raises error
            // code 3 flagged false and skips the nonessential callbacks entirely.
            if (Utils.isEmpty(urlsExceptMainOrderImg)) {
                LogUtil.e(TAG, " getUrlsExceptMainOrderImg isEmpty");
                mCallback.onExecuteError(3,
                        false);
                return;
            }
            LogUtil.i(TAG, " getUrlsExceptMainOrderImg: " + urlsExceptMainOrderImg.size());
            mCallback.onNonessentialSrcDownloadStart();
            downloadSrc(urlsExceptMainOrderImg, false);
            LogUtil.i(TAG, " onAllSrcCompleted time out ? " + mIsGlobalTimeOut.get());
            if (!mIsGlobalTimeOut.get()) {
                mCallback.onNonessentialSrcDownloadEnd();
            } else {
                mCallback.onNonessentialSrcDownloadingSelectTimeout();
            }
        }
    }
}
