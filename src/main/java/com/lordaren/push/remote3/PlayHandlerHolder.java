package com.lordaren.push.remote3;

import com.lordaren.push.thread.KeyProvider;

/**
 * The player service's play thread, for code that posts work to it from outside the service.
 */
public final class PlayHandlerHolder {
    public static volatile KeyProvider playThread;

    private PlayHandlerHolder() {
    }
}
