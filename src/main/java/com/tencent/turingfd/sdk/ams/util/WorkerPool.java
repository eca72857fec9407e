package com.tencent.turingfd.sdk.ams.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread that writes the record file.
 */
public final class WorkerPool {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
