package com.lordaren.push.base;

import com.lordaren.push.matrix.TMEMatrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native push transport (libpushbase, not loadable on the JVM): a request goes
 * to the push server setting as POST {serverUrl}/{cmd}, the answer back to the caller's callback.
 */
@Implements(PushNative.class)
public class ShadowPushNative {
    private static final AtomicLong ids = new AtomicLong();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static long sendRequest(final String cmd, final byte[] sendData, final PushManager.MessageCallback cb) {
        final String base = TMEMatrix.getServerUrl();
        if (base == null) {
            return -1;
        }
        new Thread(() -> {
            int code = 0;
            String answer = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(base + "/" + cmd).openConnection();
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(sendData);
                }
                code = conn.getResponseCode() == 200 ? 0 : -conn.getResponseCode();
                try (InputStream is = conn.getInputStream()) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = is.read(buf)) > 0; ) {
                        bos.write(buf, 0, n);
                    }
                    answer = new String(bos.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                code = -602;
            }
            if (cb != null) {
                cb.onResult(code, 0, "", answer);
            }
        }).start();
        return ids.incrementAndGet();
    }
}
