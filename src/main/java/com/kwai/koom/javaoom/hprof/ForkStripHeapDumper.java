package com.kwai.koom.javaoom.hprof;

import android.os.Debug;

import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper;
import com.kwai.koom.javaoom.fastdump.HeapDumper;
import com.lordaren.fireeye.memory.util.MLog;

/**
 * Writes a stripped hprof (primitive array contents left out) from a forked child. The strip
 * hook lives in the native library "koom-strip-dump"; without it nothing is dumped and dump()
 * answers false.
 */
public class ForkStripHeapDumper implements HeapDumper {
    private static final String TAG = "ForkStripHeapDumper";

    private boolean mLoadSuccess;
    private boolean mTriedLoad;

    public static ForkStripHeapDumper getInstance() {
        return Holder.INSTANCE;
    }

    private ForkStripHeapDumper() {
    }

    private synchronized boolean init() {
        if (!mTriedLoad) {
            mTriedLoad = true;
            try {
                System.loadLibrary("koom-strip-dump");
                initStripDump();
                mLoadSuccess = true;
            } catch (Throwable t) {
                MLog.Companion.e(TAG, "load koom-strip-dump failed: " + t);
                mLoadSuccess = false;
            }
        }
        return mLoadSuccess;
    }

    @Override
    public synchronized boolean dump(String path) {
        MLog.Companion.i(TAG, "dump " + path);
        if (!init()) {
            return false;
        }
        try {
            hprofName(path);
            boolean result = ForkJvmHeapDumper.getInstance().dump(path);
            if (!result) {
                Debug.dumpHprofData(path);
                result = true;
            }
            return result;
        } catch (Throwable t) {
            MLog.Companion.e(TAG, "dump failed: " + t);
            return false;
        }
    }

    private native void initStripDump();

    private native void hprofName(String name);

    private static class Holder {
        private static final ForkStripHeapDumper INSTANCE = new ForkStripHeapDumper();
    }
}
