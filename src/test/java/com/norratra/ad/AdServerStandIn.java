package com.norratra.ad;

import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server on 127.0.0.1, set as the SDK's server through the "norratra.ad.server"
 * setting. It answers from the request: sdk/config returns a config whose version is the request's
 * version + 1, sdk/posConfig returns one slot "pos_<mediumId>" whose adInterval is the requested
 * memberLevel, sdk/ad/strategies returns a serial strategy for that slot (placements "fail_<mediumId>", then
 * "ok_<mediumId>"); any other path answers its own path as text.
 */
public final class AdServerStandIn implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            requests.add(path + (q.isEmpty() ? "" : "?" + q));
            String body;
            if (path.endsWith("/sdk/config")) {
                int version = Integer.parseInt(q.getOrDefault("version", "0")) + 1;
                body = "{\"retCode\":0,\"conf\":{\"version\":\"" + version + "\",\"content\":"
                        + "\"{\\\"autoCleanDay\\\":\\\"3\\\",\\\"imageToAvif\\\":\\\"1\\\"}\"}}";
            } else if (path.endsWith("/sdk/posConfig")) {
                body = "{\"retCode\":0,\"config\":[{\"pid\":\"pos_" + q.get("mediumId") + "\",\"adInterval\":"
                        + q.getOrDefault("memberLevel", "0") + ",\"maRequestReport\":true}],"
                        + "\"mediumConf\":{\"adPurchaseInfo\":\"user_" + q.get("userId") + "\"}}";
            } else if (path.endsWith("/sdk/ad/strategies")) {
                // One serial strategy for "pos_<mediumId>": a MAD placement "fail_<mediumId>" tried
                // first (higher priority), then "ok_<mediumId>".
                String id = q.get("mediumId");
                body = "{\"retCode\":0,\"period\":3600,\"flowStrategies\":{\"pos_" + id + "\":{\"posId\":\"pos_" + id
                        + "\",\"requestMode\":1,\"adPlatforms\":["
                        + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"ok_" + id + "\",\"priority\":1},"
                        + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"fail_" + id + "\",\"priority\":2}]}}}";
            } else {
                body = path;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    @Override
    public void close() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }
}
