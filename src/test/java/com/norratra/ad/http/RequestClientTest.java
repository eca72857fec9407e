package com.norratra.ad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norratra.ad.base.net.Request;
import com.norratra.ad.base.net.RequestTypeCallback;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.operation.DowngradeCallback;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's HTTP client that every config, ad and report request goes through. */
@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    static class Recorder<T> implements RequestTypeCallback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();
        boolean started;

        @Override public void onRequestStart() { started = true; }
        @Override public void onFailure(Request request, HttpErrorException error) { result.set(error); }
        @Override public void onResponse(Request request, T response) { result.set(response); }
    }

    @Test
    public void bodyGoesToTextCallbacksAndResponseToOthersAndFailuresAreReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = ("echo " + ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/x?";
            Recorder<String> text = new Recorder<String>() {};
            RequestClient.getInstance().execute(new Request.Builder().setUrl(base + "a=1").build(), text);
            assertTrue(text.started);
            assertEquals("echo a=1", text.result.get());

            Recorder<NetResponse> raw = new Recorder<NetResponse>() {};
            RequestClient.getInstance().execute(Request.builder().url(base + "b=2").build(), raw);
            NetResponse response = (NetResponse) raw.result.get();
            assertEquals("echo b=2", response.getBody().readString());
            response.close();

            assertNotNull(RequestClient.request(RequestClient.getInstance(), new Request.Builder().setUrl(base + "c").build()));
        } finally {
            server.stop(0);
        }

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Recorder<String> failed = new Recorder<String>() {};
        Request down = new Request.Builder().setUrl("http://127.0.0.1:" + closedPort + "/").build();
        RequestClient.getInstance().execute(down, failed);
        assertTrue(failed.result.get() instanceof HttpErrorException);
        assertNull(RequestClient.request(RequestClient.getInstance(), down));
    }

    /** An ad request over the host's WNS channel: the body is what follows the answer's blank line. */
    @Test
    public void wnsAnswerBodyIsWhatFollowsItsHeaders() throws Exception {
        TmeAdSdk.networkRequestProxy = (cmd, data, callback) -> callback.onResponse(0, "ok",
                "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nbody".getBytes(StandardCharsets.UTF_8));
        try {
            NetResponse response = AdNetworkManager.Companion.getInstance().requestNetwork(true,
                    new Request.Builder().setUrl("http://127.0.0.1/").build(), new DowngradeCallback(null, false));
            assertEquals("body", response.getBody().readString());
        } finally {
            TmeAdSdk.networkRequestProxy = null;
        }
    }

    @Test
    public void mediaTypesParseTypeAndCharset() {
        assertEquals("utf-8", MediaType2.JSON.charset(null).name().toLowerCase());
        assertNull(MediaType2.STREAM.charset(null));
        assertNull(MediaType2.parse("nonsense"));
        MediaType2 t = MediaType2.parse("Text/HTML; charset=\"ISO-8859-1\"");
        assertEquals("text", t.getType());
        assertEquals("html", t.getSubtype());
        assertEquals("ISO-8859-1", t.charset(null).name());
    }
}
