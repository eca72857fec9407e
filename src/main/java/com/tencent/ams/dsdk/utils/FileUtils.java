package com.tencent.ams.dsdk.utils;

import android.text.TextUtils;
import com.tencent.ams.dsdk.data.ModuleInfo;
import com.tencent.ams.mosaic.MosaicJsContent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * File reads of the dynamic SDK.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** The whole file, or null when the path is empty, missing or unreadable. */
    public static byte[] readBytesFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return off == bytes.length ? bytes : Arrays.copyOf(bytes, off);
        } catch (IOException e) {
            DLog.e(TAG, "readBytesFromFile error: " + path, e);
            return null;
        }
    }

    /**
     * Adds the module's JS sources to list: the file at path, or every .js file of the folder at path in
     * name order.
     */
    public static void readJsContentsFromFile(List<MosaicJsContent> list, String path, ModuleInfo moduleInfo) {
        if (list == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] files = file.isDirectory() ? file.listFiles((dir, name) -> name.endsWith(".js")) : new File[]{file};
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File js : files) {
            byte[] bytes = readBytesFromFile(js.getAbsolutePath());
            if (bytes != null) {
                list.add(new MosaicJsContent(js.getName(), new String(bytes, StandardCharsets.UTF_8)));
            } else {
                DLog.w(TAG, "readJsContentsFromFile skip unreadable " + js);
            }
        }
    }
}
