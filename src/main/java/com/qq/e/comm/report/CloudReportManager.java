package com.qq.e.comm.report;

import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud log upload: on when the "cloudReportEnable" setting is 1. Lines are queued with their
 * time (the newest {@link #MAX_KEPT}) until the uploader takes them.
 */
public final class CloudReportManager {
    public static final int MAX_KEPT = 200;
    private static final CloudReportManager INSTANCE = new CloudReportManager();

    private final List<String> pending = new ArrayList<>();

    public static CloudReportManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        GDTADManager m = GDTADManager.getInstance();
        return m.isInitialized() && m.getSM().getInteger("cloudReportEnable", 0) == 1;
    }

    public void upload(String msg, long time) {
        synchronized (pending) {
            pending.add(time + " " + msg);
            while (pending.size() > MAX_KEPT) {
                pending.remove(0);
            }
        }
    }

    /** The queued lines, oldest first; the queue is emptied. */
    public List<String> takePending() {
        synchronized (pending) {
            List<String> out = new ArrayList<>(pending);
            pending.clear();
            return out;
        }
    }
}
