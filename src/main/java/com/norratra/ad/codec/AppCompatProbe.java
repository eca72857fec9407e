/*
 * Class initialization looks up the AndroidX and support-library AppCompat classes by name,
 * ignoring ClassNotFoundException. isSupportLibraryPresent returns false whatever those lookups
 * found.
 */
package com.norratra.ad.codec;

import java.util.concurrent.ConcurrentHashMap;

public final class AppCompatProbe {

    static {
        new ConcurrentHashMap<>();
        try {
            Class.forName("androidx.appcompat.app.AppCompatActivity");
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("android.support.v7.app.AppCompatActivity");
            Class.forName("android.support.v7.app.ActionBar");
        } catch (ClassNotFoundException e) {
        }
    }

    public static boolean isSupportLibraryPresent() {
        return false;
    }
}
