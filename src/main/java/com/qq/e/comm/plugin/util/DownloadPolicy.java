package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.config.SwitchConfig;

import java.util.concurrent.Executor;

/**
 * Where ad video downloads run, from the "rewardVideoDownloadPolicy" setting: 1 on the limited IO
 * pool, 2 on the shared IO pool, anything else on the download pool.
 */
public class DownloadPolicy {
    public static final int DOWNLOAD_POOL = 0;
    public static final int LIMITED_IO = 1;
    public static final int SHARED_IO = 2;

    public static int current() {
        return SwitchConfig.getInt("rewardVideoDownloadPolicy", DOWNLOAD_POOL);
    }

    public static Executor of(int policy) {
        switch (policy) {
            case LIMITED_IO:
                return ExecutorHolder.getLimitIoExecutor();
            case SHARED_IO:
                return ExecutorHolder.getIoExecutor();
            default:
                return ExecutorHolder.getDownloadExecutor();
        }
    }
}
