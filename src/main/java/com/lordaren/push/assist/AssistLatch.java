package com.lordaren.push.assist;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-shot wait for a reply from a woken app, keyed by target app id and assist type; only one
 * latch per key can be registered at a time.
 */
public class AssistLatch {
    public volatile boolean released;
    public static ConcurrentHashMap<LatchKey, AssistLatch> latches = new ConcurrentHashMap<>();

    public AssistLatch(int assisteeAppId, int assistType) {
        LatchKey latchKey = new LatchKey(assisteeAppId, assistType);
        // A newer latch for the same key replaces the older one, which then can only time out.
        latches.put(latchKey, this);
    }

    public static void release(int assisteeAppId, int assistType) {
        LatchKey latchKey = new LatchKey(assisteeAppId, assistType);
        // Removal happens before notify, so each latch is released at most once; with no latch
        // registered the reply is ignored.
        AssistLatch assistLatch = latches.remove(latchKey);
        if (assistLatch != null) {
            synchronized (assistLatch) {
                assistLatch.released = true;
                assistLatch.notify();
            }
        }
    }

    public boolean await(int timeout) {
        synchronized (this) {
            // Checked under the lock, so a release that comes before await is not missed.
            if (released) {
                return true;
            }
            try {
                // A single timed wait; a spurious wakeup or interrupt ends it early, and released
                // tells the caller whether it truly fired.
                this.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return released;
    }

    /**
     * Value key for the latch map; equals and hashCode both use exactly app id and assist type.
     */
    public static class LatchKey {
        public int appId;
        public int assistType;

        public LatchKey(int appId, int assistType) {
            this.appId = appId;
            this.assistType = assistType;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LatchKey)) {
                return false;
            }
            LatchKey obj = (LatchKey) other;
            return this.appId == obj.appId && this.assistType == obj.assistType;
        }

        @Override
        public int hashCode() {
            int[] params = {appId, assistType};
            return Arrays.hashCode(params);
        }
    }
}
