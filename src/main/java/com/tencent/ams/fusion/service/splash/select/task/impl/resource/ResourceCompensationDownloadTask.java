package com.tencent.ams.fusion.service.splash.select.task.impl.resource;

import android.content.Context;

import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.resdownload.ResDownloadException;
import com.tencent.ams.fusion.service.resdownload.ResDownloadExceptionImpl;
import com.tencent.ams.fusion.service.resdownload.ResDownloadService;
import com.tencent.ams.fusion.service.resdownload.ResRequestImpl;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;
import com.tencent.ams.fusion.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads, while a selection waits, the resources of an order that were not preloaded: execute()
 * runs the subclass's steps on the resource download thread; each downloadSrc waits until every
 * resource of its list has finished (or the timeout, or cancel).
 */
public abstract class ResourceCompensationDownloadTask {
    private static final String TAG = "ResourceCompensationDownloadTask";

    protected final SplashOrder mOrder;
    protected final Callback mCallback;
    protected final AtomicBoolean mIsGlobalTimeOut = new AtomicBoolean(false);
    protected final boolean mNeedDownloadAll;
    private final Params mParams;
    private volatile CountDownLatch mCurrentLatch;

    public ResourceCompensationDownloadTask(Params params) {
        mParams = params != null ? params : new Params();
        mOrder = mParams.order;
        mCallback = mParams.callback;
        mNeedDownloadAll = mOrder != null && mOrder.needDownloadAllSrcInRealtime();
    }

    public abstract int getTaskType();

    public abstract void executeInternal();

    public void execute() {
        ServiceManager.getInstance().getThreadService().runOnResourceDownloadThread(new Runnable() {
            @Override
            public void run() {
                try {
                    executeInternal();
                } catch (Throwable t) {
                    LogUtil.e(TAG, "executeInternal error", t);
                }
            }
        });
    }

    /** Stops waiting: the running and later steps see the global timeout. */
    public void cancel() {
        mIsGlobalTimeOut.set(true);
        CountDownLatch latch = mCurrentLatch;
        if (latch != null) {
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }

    /** Downloads each resource of the list and waits until all have finished, failed or timed out. */
    protected void downloadSrc(List<ResourceInfo> resources, boolean isNecessary) {
        if (resources == null || resources.isEmpty() || mIsGlobalTimeOut.get()) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(resources.size());
        mCurrentLatch = latch;
        ResDownloadService service = ServiceManager.getInstance().getService(ResDownloadService.class);
        String directory = getStorageDirectory();
        for (ResourceInfo info : resources) {
            CompensationResDownloadCallback callback = new CompensationResDownloadCallback(info, latch,
                    mCallback, isNecessary);
            if (service == null || info == null) {
                callback.onFailed(new ResDownloadExceptionImpl(-1, "no resource download service"));
                continue;
            }
            ResRequestImpl request = new ResRequestImpl(info.getDownloadUrl(), directory,
                    info.getResourceType(), mOrder, mParams.customRequestParams);
            request.setMd5(info.getMd5());
            service.download(request, callback);
        }
        try {
            if (!latch.await(mParams.timeout > 0 ? mParams.timeout : Integer.MAX_VALUE, TimeUnit.MILLISECONDS)) {
                LogUtil.w(TAG, "downloadSrc timeout, necessary: " + isNecessary);
            }
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "downloadSrc interrupted", e);
        }
    }

    private static String getStorageDirectory() {
        Context context = ServiceManager.getInstance().getAppContext();
        return context == null ? null : new File(context.getFilesDir(), "fusion_splash_res").getAbsolutePath();
    }

    /** The order whose resources are fetched, who is told, and the request's placement, time and params. */
    public static class Params {
        public SplashOrder order;
        public Callback callback;
        public String posId;
        public long timeout;
        public Object customRequestParams;
    }

    /** Told of each step of the download. */
    public interface Callback {
        void onNecessarySrcDownloadStart();

        void onSingleSrcDownloadStart(boolean isNecessary, int index);

        void onSingleSrcDownloadCompleted(boolean isNecessary, int index);

        void onSingleSrcDownloadFailed(ResDownloadException exception, boolean isNecessary, int index);

        void onNecessarySrcDownloadingSelectTimeout();

        void onExecuteError(int failReason, boolean isNecessaryException);

        void onNecessarySrcDownloadEnd();

        void onNonessentialSrcDownloadStart();

        void onNonessentialSrcDownloadEnd();

        void onNonessentialSrcDownloadingSelectTimeout();
    }
}
