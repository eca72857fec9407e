/*
 * Dumps the Java heap to an hprof file by forking the process. Native code suspends all threads
 * and forks; the child writes the dump and exits, while the parent resumes and waits for the
 * child. The native library is set up lazily on the first dump, and one shared instance is used
 * through Holder.
 */
package com.kwai.koom.javaoom.fastdump;

import android.os.Debug;

import com.lordaren.fireeye.memory.common.MemoryEvent;
import com.lordaren.fireeye.memory.util.MLog;

import java.io.IOException;

public class ForkJvmHeapDumper implements HeapDumper {

    private static final String TAG = "ForkJvmHeapDumper";

    public static ForkJvmHeapDumper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Set once nativeInit succeeds; init skips the native call after that.
     */
    public boolean mLoadSuccess;

    /**
     * Synchronized so only one fork and dump runs at a time. Returns false when the native library
     * failed to load, when the fork returns a negative pid, or when the wait reports failure.
     */
    @Override
    public synchronized boolean dump(String path) {
        MLog.Companion.i(TAG, "dump " + path);
        init();
        boolean dumpRes = false;
        if (!mLoadSuccess) {
            MLog.Companion.e(TAG, "dump failed caused by so not loaded!");
            return false;
        }
        try {
            MLog.Companion.i(TAG, "before suspend and fork.");
            long start = System.currentTimeMillis();
            // suspend all threads, fork a new process for dump
            int pid = suspendAndFork();
            // Zero means this is the forked child; a positive value is the child's pid seen from
            // the parent.
            if (pid == 0) {
                // Child process
                try {
                    Debug.dumpHprofData(path);
                } finally {
                    // In finally so the child always exits, even when the dump throws, and never
                    // returns into the caller.
                    exitProcess();
                }
            } else if (pid > 0) {
                // wait on parent process
                long mid = System.currentTimeMillis() - start;
                dumpRes = resumeAndWait(pid);
                long end = System.currentTimeMillis() - start;
                // Reports event 601 with 1 or 0 for the result, the time to fork and the total
                // time in milliseconds.
                MemoryEvent.INSTANCE.techReport(601, dumpRes ? 1 : 0, mid, end);
                MLog.Companion.i(TAG, "dump " + dumpRes + ", notify from pid " +  pid);
            }
        } catch (IOException e) {
            MLog.Companion.e(TAG, "dump failed caused by " + e);
            e.printStackTrace();
        }

        return dumpRes;
    }

    public void init() {
        if (mLoadSuccess) {
            return;
        }
        try {
            nativeInit();
            mLoadSuccess = true;
        } catch (Throwable e) {
            MLog.Companion.e(TAG, "init failed caused by " + e);
        }
    }

    private ForkJvmHeapDumper() {
    }

    private native void nativeInit();

    public native int suspendAndFork();

    public native void exitProcess();

    public native boolean resumeAndWait(int pid);

    /**
     * Holder defers creating the instance until getInstance first runs, and class initialization
     * makes that creation happen once.
     */
    public static class Holder {
        private static final ForkJvmHeapDumper INSTANCE = new ForkJvmHeapDumper();

        private Holder() {
        }
    }
}
