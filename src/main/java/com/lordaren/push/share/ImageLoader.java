/*
 * Downloads an image through a URL connection and decodes it into a Bitmap, blocking the calling
 * thread until it finishes. Any failure yields null instead of an exception: a malformed URL, a
 * scheme that fails the HttpURLConnection cast, a network error, or data the decoder cannot read.
 */
package com.lordaren.push.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//通过网络http链接获取bitmap
public class ImageLoader {
    public static Bitmap loadBitmap(final String imgUrl) {
        URL url = null;
        try {
            url = new URL(imgUrl);
        } catch (Exception e) {
        }
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        if (url != null) {
            try {
                conn = (HttpURLConnection) url.openConnection();
                if (conn != null) {
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    if (is != null) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return bitmap;
    }
}
