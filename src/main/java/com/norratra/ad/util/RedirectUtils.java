/*
 * Follows 301, 302 and 303 redirects by hand, opening a new connection to each location header
 * with the original timeouts, and returns the first connection whose response code is none of
 * these.
 */
package com.norratra.ad.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RedirectUtils {
    public static HttpURLConnection followRedirects(HttpURLConnection connection) {
        try {
            HttpURLConnection httpURLConnection = connection;
            int connectTimeout = httpURLConnection.getConnectTimeout();
            int readTimeout = httpURLConnection.getReadTimeout();
            int redirectCount = 0;
            // Allows the first request plus three redirects; a fourth redirect response raises the
            // count to 4 and throws, naming the URL that would have come next.
            while (redirectCount <= 3) {
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
                    String newUrl = httpURLConnection.getHeaderField("location");
                    NetworkUtils2.safeDisconnect(httpURLConnection);
                    // Only the two timeouts carry over to the new connection, and the previous one
                    // is disconnected first.
                    httpURLConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                    httpURLConnection.setConnectTimeout(connectTimeout);
                    httpURLConnection.setReadTimeout(readTimeout);
                    redirectCount++;
                } else {
                    return httpURLConnection;
                }
            }
            throw new IOException("HttpURLConnection exceed max redirect 3 " + httpURLConnection.getURL());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
