package com.tencent.ams.mosaic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide Mosaic state: the host reports the app going to the background and back, and every
 * registered listener (JS engines) hears it.
 */
public class MosaicManager {
    private static final MosaicManager INSTANCE = new MosaicManager();
    private final List<IMosaicAppLifeCycleListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mForeground = true;

    public static MosaicManager getInstance() {
        return INSTANCE;
    }

    public void addAppLifeCycleListener(IMosaicAppLifeCycleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAppLifeCycleListener(IMosaicAppLifeCycleListener listener) {
        mListeners.remove(listener);
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void onSwitchForeground() {
        mForeground = true;
        for (IMosaicAppLifeCycleListener listener : mListeners) {
            listener.onSwitchForeground();
        }
    }

    public void onSwitchBackground() {
        mForeground = false;
        for (IMosaicAppLifeCycleListener listener : mListeners) {
            listener.onSwitchBackground();
        }
    }
}
