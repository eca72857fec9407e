package com.qq.e.comm.plugin.base.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One image load, run on a worker thread: from the local file when it exists, else downloaded from
 * the url into the cache path (or the SDK cache, named by the url's MD5) and decoded. The result
 * goes to the view and the callback on the main thread. Failure codes: 1 no url, 2 download
 * failed, 3 not an image.
 */
public class ImageLoadRequest implements Runnable {
    /** What to load and where it goes. */
    public static class Builder {
        public String url;
        public File localFile;
        public String cachePath;
        public ImageView view;
        public ImageLoadCallback callback;
    }

    private final Builder b;

    public ImageLoadRequest(Builder builder) {
        this.b = builder;
    }

    @Override
    public void run() {
        if (b.callback != null) {
            b.callback.onLoadingStatus(b.url, true);
        }
        File file = b.localFile;
        if (file == null || !file.isFile()) {
            if (TextUtils.isEmpty(b.url)) {
                fail(1);
                return;
            }
            file = cacheFile();
            if (file == null || (!file.isFile() && !download(b.url, file))) {
                fail(2);
                return;
            }
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            fail(3);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (b.view != null) {
                    b.view.setImageBitmap(bitmap);
                }
                if (b.callback != null) {
                    b.callback.onLoadingComplete(b.url, b.view, bitmap, null);
                }
            }
        });
    }

    private File cacheFile() {
        if (!TextUtils.isEmpty(b.cachePath)) {
            return new File(b.cachePath);
        }
        File dir = CacheFileUtil.getCacheDir();
        return dir == null ? null : new File(new File(dir, "image"), Md5Util.encode(b.url));
    }

    private static boolean download(String url, File to) {
        HttpURLConnection conn = null;
        File tmp = new File(to.getAbsolutePath() + ".tmp");
        try {
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(to);
        } catch (Exception e) {
            GDTLogger.w("image download failed: " + url, e);
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (b.callback != null) {
                    b.callback.onLoadingFailed(b.url, b.view, code);
                }
            }
        });
    }
}
