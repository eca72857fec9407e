/*
 * Sends JSON bodies by HTTPS POST through one OkHttp client held in a static field. A builder
 * collects an interceptor, and constructing a sender builds a new client around it and replaces
 * the static client, so every instance uses the most recently built client. post3 wraps the
 * caller's data in a nested JSON envelope via buildRequestBody, then doPost sends it synchronously
 * and reports the outcome through a ResponseCallback, using error code -4000 for every failure.
 * SslUtils supplies the platform default trust managers, socket factory and hostname verifier that
 * the client is built with.
 */
package com.lordaren.push.net;

import android.text.TextUtils;

import com.lordaren.push.report.ErrorReporter;
import com.lordaren.push.info.ExecutorHolder;
import com.lordaren.push.platform.EncodedStrings;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Performs POST reporting over OkHttp with TLS.
 */
public class HttpSender {

    /**
     * Shared by all senders; it stays null until the first HttpSender is constructed and is
     * overwritten by each later construction.
     */
    public static OkHttpClient client = null;

    /**
     * Builder for post reporting
     */
    public static class HttpSenderBuilder {
        public Interceptor interceptor = null;
        public HttpSenderBuilder setInterceptor(Interceptor interceptor) {
            // Keeps the first non-null interceptor and ignores later calls once one is set; a call
            // with null leaves the slot open for a later call.
            if (this.interceptor == null) {
                this.interceptor = interceptor;
            }
            return this;
        }
        public HttpSender build2() {
            // Each call builds a new OkHttpClient and replaces the static one.
            return new HttpSender(this);
        }
    }

    /**
     * Config the http sender, net timeout & ssl thing
     * @param interceptor
     * @return OkHttpClient
     */
    public static OkHttpClient createClient(Interceptor interceptor) {
        // Calls run on the executor from ExecutorHolder; the cast throws ClassCastException if
        // that executor is not an ExecutorService.
        Dispatcher dispatcher = new Dispatcher((ExecutorService) ExecutorHolder.getExecutor());
        // createTrustManagers runs twice here, once directly and once inside
        // createSslSocketFactory, and both runs return the platform default trust managers.
        OkHttpClient.Builder builder = (new OkHttpClient.Builder())
                .sslSocketFactory(SslUtils.createSslSocketFactory(),
                        (X509TrustManager) SslUtils.createTrustManagers()[0])
                .hostnameVerifier(SslUtils.createDefaultHostnameVerifier());
        builder.dispatcher(dispatcher);
        builder.addInterceptor(interceptor);
        // Each limit applies separately to connecting, each read and each write, so one whole call
        // can take longer than 30 seconds.
        builder.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Ctor for sender
     * @param builder
     */
    public HttpSender(HttpSenderBuilder builder) {
        // Assigning the static field changes the client used by every existing sender, not just
        // this one.
        client = this.createClient(builder.interceptor);
    }

    /**
     * Post the message to server as a type 1 request
     * @param host
     * @param path
     * @param traceId
     * @param body
     * @param callback
     */
    public void post3(String host, String path, String traceId, String body, ResponseCallback
            callback) {
        // Wraps the data as a type 1 request; buildRequestBody returns an empty string when JSON
        // building fails, which is reported as -4000 before any network call.
        String temp = buildRequestBody(EncodedStrings.encodedStringN, 1, body);
        if (TextUtils.isEmpty(temp)) {
            callback.onError(-4000, "Error Type One");
            return;
        }

        doPost(host, path, traceId, temp, callback);
    }

    /**
     * Sends an HTTP POST request to the specified host and path, passing the version as query
     * parameter, with the given JSON body.
     * @param host
     * @param path
     * @param traceId
     * @param body
     * @param callback
     */
    public final void doPost(String host, String path, String traceId, String body, ResponseCallback
            callback) {
        // Reports -4000 when no client has been built yet.
        if (client == null) {
            callback.onError(-4000, "client is null ");
        }
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; " +
                            "charset=utf-8"),
                    body);
            HttpUrl httpUrl = (new HttpUrl.Builder()).scheme("https").port(443).host(host)
                    .encodedPath(path).addQueryParameter("version", traceId).build();
            Request request = (new Request.Builder()).url(httpUrl).post(requestBody).build();
            // execute() blocks the calling thread until a response arrives or a timeout fires.
            Response response = client.newCall(request).execute();
            // Only status 200 counts as success; other 2xx codes such as 204 go to onError. The
            // response is closed as soon as onResponse returns, so the callback must read the body
            // before returning.
            if (response != null && response.code() == 200) {
                callback.onResponse(response);
                response.close();
            } else {
                if (response != null) {
                    response.close();
                }

                callback.onError(-4000, "Error Internal Send ");
            }
        } catch (Throwable throwable) {
            // Network errors, timeouts and invalid URLs all end here, with the exception message
            // appended to the error text.
            callback.onError(-4000, "Error Internal Send:" + throwable.getMessage());
            throwable.printStackTrace();
        }

    }

    /**
     * Builds the request body to the server
     * @param method
     * @param type
     * @param data
     * @return String
     */
    public final String buildRequestBody(String method, int type, String data) {
        // Produces {K: {module: P, method: method, param: {Type: "1", K: data}}}, where K and P
        // are the EncodedStrings constants. Type is stored as a string, so type 1 becomes "1", and
        // data is stored as a plain string rather than parsed as JSON.
        try {
            JSONObject param = new JSONObject();
            param.put("Type", Integer.toString(type));
            param.put(EncodedStrings.encodedStringK, data);
            JSONObject req = new JSONObject();
            req.put("module", EncodedStrings.encodedStringP);
            req.put("method", method);
            req.put("param", param);
            JSONObject out = new JSONObject();
            out.put(EncodedStrings.encodedStringK, req);
            String result = out.toString();
            return result;
        } catch (Throwable throwable) {
            // On failure it reports through ErrorReporter and returns an empty string, which post3
            // treats as an error.
            ErrorReporter.report(ErrorReporter.TAG, "" + throwable.getMessage());
            throwable.printStackTrace();
            return "";
        }
    }

    public static class SslUtils {

        /**
         * Returns the platform's default trust managers.
         */
        public static TrustManager[] createTrustManagers() {
            try {
                // Initialising with a null KeyStore selects the platform's default trusted
                // certificates.
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                return factory.getTrustManagers();
            } catch (Exception exception) {
                // Checked exceptions are rethrown unchecked, so createClient, and with it the
                // HttpSender constructor, fails with a RuntimeException.
                throw new RuntimeException(exception);
            }
        }

        /**
         * Creates an SSL socket factory backed by the default trust managers.
         */
        public static SSLSocketFactory createSslSocketFactory() {
            try {
                SSLContext context = SSLContext.getInstance("SSL");
                // Null key managers mean no client certificate is presented.
                context.init(null, createTrustManagers(), new SecureRandom());
                return context.getSocketFactory();
            } catch
            (Exception exception) {
                throw new RuntimeException(exception);
            }
        }

        /**
         * Returns the platform's default hostname verifier.
         */
        public static HostnameVerifier createDefaultHostnameVerifier() {
            return HttpsURLConnection.getDefaultHostnameVerifier();
        }
    }
}
