package com.lordaren.push.matrix;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in push/report server on 127.0.0.1: records each POST (path and JSON body) and answers
 * from the request: a token request gets "tok-" + its device_id, everything else {"ret":0}.
 */
public final class PushStandIn implements AutoCloseable {
    public static final class Request {
        public final String path;
        public final JSONObject body;

        Request(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PushStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String text = read(exchange.getRequestBody());
            JSONObject body;
            try {
                body = new JSONObject(text);
            } catch (Exception e) {
                body = new JSONObject();
            }
            String path = exchange.getRequestURI().getPath();
            requests.add(new Request(path, body));
            String answer = path.endsWith("t.push.device.get_token")
                    ? "{\"token\":\"tok-" + body.optString("device_id") + "\"}"
                    : "{\"ret\":0,\"msg\":\"ok\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Request await(String pathSuffix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (Request r : requests) {
                if (r.path.endsWith(pathSuffix)) {
                    return r;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
