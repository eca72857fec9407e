package com.tencent.ams.mosaic.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.tencent.ams.mosaic.MosaicConfig;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The image loader used when the host sets none: base64:// data, http(s) URLs and local file paths become
 * a Bitmap off the main thread; the listener gets onLoadStart, then onLoadFinish with the bitmap or null.
 */
public class DefaultImageLoader implements MosaicConfig.ImageLoader {
    private static final String TAG = "DefaultImageLoader";

    @Override
    public void loadImage(final String src, final ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        MosaicThreadManager.getInstance().getImmediateThreadPool().execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(src);
            } catch (Throwable t) {
                MLog.w(TAG, "loadImage failed: " + src, t);
            }
            if (listener != null) {
                listener.onLoadFinish(bitmap);
            }
        });
    }

    static Bitmap decode(String src) throws Exception {
        if (src == null || src.isEmpty()) {
            return null;
        }
        if (src.startsWith(SRC_HEAD_BASE64)) {
            String data = src.substring(SRC_HEAD_BASE64.length());
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                data = data.substring(comma + 1);
            }
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (src.startsWith(SRC_HEAD_HTTP) || src.startsWith(SRC_HEAD_HTTPS)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        }
        if (src.startsWith(SRC_HEAD_RESOURCE) || src.startsWith(SRC_HEAD_ASSETS)) {
            // Resources and assets of the host are read by the host's own loader.
            MLog.w(TAG, "no default loader for " + src);
            return null;
        }
        return new File(src).isFile() ? BitmapFactory.decodeFile(src) : null;
    }
}
