package com.tencent.ams.mosaic.utils;

import com.tencent.ams.mosaic.MosaicConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The video loader used when the host sets none: a local path is handed on as it is; an http(s) video is
 * saved to a temporary file first. The listener gets onLoadStart, then onLoadFinish with the path (null if
 * the video could not be had).
 */
public class DefaultVideoLoader implements MosaicConfig.VideoLoader {
    private static final String TAG = "DefaultVideoLoader";

    @Override
    public void loadVideo(final String src, final VideoLoadListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        if (src == null || !(src.startsWith("http://") || src.startsWith("https://"))) {
            if (listener != null) {
                listener.onLoadFinish(src != null && new File(src).isFile() ? src : null);
            }
            return;
        }
        MosaicThreadManager.getInstance().getImmediateThreadPool().execute(() -> {
            String path = null;
            HttpURLConnection connection = null;
            try {
                File file = File.createTempFile("mosaic_video", ".mp4");
                connection = (HttpURLConnection) new URL(src).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                path = file.getAbsolutePath();
            } catch (Throwable t) {
                MLog.w(TAG, "loadVideo failed: " + src, t);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (listener != null) {
                listener.onLoadFinish(path);
            }
        });
    }
}
