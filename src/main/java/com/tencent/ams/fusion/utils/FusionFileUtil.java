package com.tencent.ams.fusion.utils;

import android.content.Context;

import com.tencent.ams.fusion.service.ServiceManager;

import java.io.File;

/**
 * Folders of the fusion splash SDK's own cached resources, under the app's files folder:
 * fusion/res/&lt;type&gt; (type 1 images, 2 videos, 3 zips ...).
 */
public final class FusionFileUtil {
    private FusionFileUtil() {
    }

    /** The folder (made if missing), or null before the SDK knows the app context or when it cannot be made. */
    public static File getFusionPrivateResourceDir(int type) {
        Context context = ServiceManager.getInstance().getAppContext();
        File files = context != null ? context.getFilesDir() : null;
        if (files == null) {
            return null;
        }
        File dir = new File(new File(new File(files, "fusion"), "res"), String.valueOf(type));
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
