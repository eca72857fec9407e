/*
 * Resolves app-specific external storage directories through the application context that
 * Utils.getApp provides.
 */
package cn.zenrevik.player.util;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class FileDirUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileDirs {
    }

    public static String getDirPath(@FileDirs String fileDir) {
        // Returns the absolute path with a trailing separator, or an empty string when resolving
        // it throws, such as when storage is unavailable and the directory comes back null.
        try {
            return getExternalDir(fileDir).getAbsolutePath() + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static File getExternalDir(String fileDir) {
        return Utils.getApp().getExternalFilesDir(fileDir);
    }
}
