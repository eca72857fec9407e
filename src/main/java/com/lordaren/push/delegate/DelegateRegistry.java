package com.lordaren.push.delegate;

import cn.zenrevik.service.PlayDelegate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The play delegates the UI side registered with the player proxy; each one is kept once.
 */
public final class DelegateRegistry {

    private static final List<PlayDelegate> DELEGATES = new CopyOnWriteArrayList<>();

    private DelegateRegistry() {
    }

    public static void register(PlayDelegate delegate) {
        if (delegate != null && !DELEGATES.contains(delegate)) {
            DELEGATES.add(delegate);
        }
    }

    public static void unregister(PlayDelegate delegate) {
        DELEGATES.remove(delegate);
    }

    public static List<PlayDelegate> delegates() {
        return DELEGATES;
    }
}
