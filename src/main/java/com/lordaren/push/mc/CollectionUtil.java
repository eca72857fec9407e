package com.lordaren.push.mc;

import java.util.Collection;

/**
 * Empty checks for collections.
 */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
