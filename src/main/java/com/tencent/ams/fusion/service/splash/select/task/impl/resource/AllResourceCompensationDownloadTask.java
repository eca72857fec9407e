/*
 * Downloads an order's realtime resources in two phases: first the ones that affect display, then,
 * when mNeedDownloadAll is set, the ones that do not. Each phase announces its start to mCallback
 * and runs downloadSrc. It then reports either a normal end or a select timeout, chosen by
 * mIsGlobalTimeOut as read after downloadSrc returns. An empty list in either phase reports an
 * error and stops the task.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.resource;

import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.OrderUtil;
import com.tencent.ams.fusion.utils.Utils;

import java.util.List;

/**
 * 兜底下载图片后 同时下载其他资源
 */
public class AllResourceCompensationDownloadTask extends ResourceCompensationDownloadTask {

    private static final String TAG = "AllResourceCompensationDownloadTask";

    public AllResourceCompensationDownloadTask(Params params) {
        super(params);
    }

    @Override
    public int getTaskType() {
        return 1;
    }

    @Override
    public void executeInternal() {
        // 1、先完成当前任务
        List affectDisplayResourceList = OrderUtil.getAffectDisplayResourceListForRealtime(mOrder);
        // With nothing that affects display, error code 2 is reported and the second phase never
        // runs, even if mNeedDownloadAll is set.
        if (Utils.isEmpty(affectDisplayResourceList)) {
            LogUtil.e(TAG, " getAffectDisplayResourceList isEmpty");
            mCallback.onExecuteError(2,
                    true);
            return;
        }
        LogUtil.i(TAG, " getAffectDisplayResourceList: " + affectDisplayResourceList.size());
        mCallback.onNecessarySrcDownloadStart();
        downloadSrc(affectDisplayResourceList, true);
        LogUtil.i(TAG, " onNecessarySrcCompleted time out ? " + mIsGlobalTimeOut.get());
        // The timeout flag is read once here, and its value picks exactly one of the two end
        // callbacks for this phase.
        if (!mIsGlobalTimeOut.get()) {
            mCallback.onNecessarySrcDownloadEnd();
        } else {
            mCallback.onNecessarySrcDownloadingSelectTimeout();
        }
        // 2、再下载不影响展示的资源
        if (mNeedDownloadAll) {
            List allRemainResourceList = OrderUtil.getNoAffectDisplayResourceListForRealtime(mOrder);
            // The first phase has already finished and reported by now, so this error covers only
            // the remaining resources and is flagged false, unlike the one above.
            if (Utils.isEmpty(allRemainResourceList)) {
                LogUtil.e(TAG, " getNoAffectDisplayResourceList isEmpty");
                mCallback.onExecuteError(3,
                        false);
                return;
            }
            LogUtil.i(TAG, " getNoAffectDisplayResourceList: " + allRemainResourceList.size());
            mCallback.onNonessentialSrcDownloadStart();
            downloadSrc(allRemainResourceList, false);
            LogUtil.i(TAG, " onAllSrcCompleted time out ? " + mIsGlobalTimeOut.get());
            if (!mIsGlobalTimeOut.get()) {
                mCallback.onNonessentialSrcDownloadEnd();
            } else {
                mCallback.onNonessentialSrcDownloadingSelectTimeout();
            }
        }
    }
}
