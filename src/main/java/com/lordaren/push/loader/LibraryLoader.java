package com.lordaren.push.loader;

import android.content.Context;

import com.lordaren.push.log.PushLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Loads native libraries (reporting instead of throwing when one is missing) and reads text assets.
 */
public class LibraryLoader {

    private static final String TAG = "LibraryLoader";
    private static final LibraryLoader INSTANCE = new LibraryLoader();

    public static LibraryLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the library; false (and a log line) when it cannot be loaded. */
    public static boolean loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable t) {
            PushLog.error(TAG, "cannot load " + libName + ": " + t);
            return false;
        }
    }

    /** Loads the named library for a component that failed to load it itself. */
    public boolean load(Context context, String libName) {
        return loadLibrary(libName);
    }

    /** The asset's text; empty when the asset cannot be read. */
    public static StringBuilder readAsset(Context context, String path) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getAssets().open(path);
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            PushLog.warn(TAG, "cannot read asset " + path + ": " + e);
        }
        return sb;
    }
}
