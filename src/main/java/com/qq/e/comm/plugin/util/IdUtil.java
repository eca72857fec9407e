package com.qq.e.comm.plugin.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids that tie an SDK page to the object that opened it: the key of the intent extra that carries
 * the ad delegate's object id (under the names its readers use), and fresh ids for calls.
 */
public class IdUtil {
    /** Intent extra holding the object id of the reward ad delegate that opened a page. */
    public static final String KEY_AD_INSTANCE_ID = "objectId";
    public static final String AD_INSTANCE_ID = KEY_AD_INSTANCE_ID;
    public static final String KEY_AD_ID = KEY_AD_INSTANCE_ID;

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    /** A process-unique positive id (1, 2, 3 ...). */
    public static int generateId() {
        return NEXT.getAndIncrement();
    }
}
