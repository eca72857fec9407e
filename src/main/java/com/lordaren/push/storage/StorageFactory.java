/*
 * Chooses a KeyValueStorage by type code. Code 0 gives SpStorageProvider's getInstance result and
 * code 1 gives SharedStore's. Any other code throws IllegalArgumentException; for example, 2 fails
 * with "Type 2 is not supported."
 */
package com.lordaren.push.storage;

import android.content.Context;

import com.lordaren.push.sp.SpStorageProvider;
import com.lordaren.push.store.SharedStore;

public class StorageFactory {
    public static KeyValueStorage create(Context context, int storageType) {
        switch (storageType) {
            case 0:
                return SpStorageProvider.getInstance(context);
            case 1:
                return SharedStore.getInstance(context);
            default:
                throw new IllegalArgumentException("Type " + storageType + " is not supported.");
        }
    }
}
