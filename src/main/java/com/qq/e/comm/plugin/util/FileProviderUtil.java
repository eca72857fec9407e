package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.qq.e.comm.util.GDTLogger;

import java.io.File;

/**
 * A content uri for a file another app opens (installing an APK, sharing): through the app's file
 * provider (authority "<package>.fileprovider") with read access granted on the intent; a plain file
 * uri when the app declares no such provider.
 */
public class FileProviderUtil {

    public static Uri getUriForFile(Context context, File file, Intent intent) {
        if (context == null || file == null) {
            return null;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            return uri;
        } catch (Throwable e) {
            GDTLogger.w("FileProviderUtil: no file provider, plain file uri", e);
            return Uri.fromFile(file);
        }
    }
}
