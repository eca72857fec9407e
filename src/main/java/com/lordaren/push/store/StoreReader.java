package com.lordaren.push.store;

import android.content.Context;

/**
 * Reads a key the security library stored with ValueStore's preferences; null when absent.
 */
public final class StoreReader {

    private StoreReader() {
    }

    public static Object read(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return ValueStore.getInstance(context).prefs().getAll().get(key);
    }
}
