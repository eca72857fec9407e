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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server on 127.0.0.1, set as the SDK's server through the "norratra.ad.server"
 * setting. It answers from the request: sdk/config returns a config whose version is the request's
 * version + 1, sdk/posConfig returns one slot "pos_<mediumId>" whose adInterval is the requested
 * memberLevel, sdk/ad/strategies returns a serial strategy for that slot (placements "fail_<mediumId>", then
 * "ok_<mediumId>"); any other path answers its own path as text.
 * Slots added to {@link #adSlots} are served as well: posConfig and the strategy list them (one MAD
 * network each), and the ad request (maproxy/getAd, JSON) answers one ad for the slot it names, whose
 * image is served under /material/.
 */
public final class AdServerStandIn implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Slots the server has ads for (see the class comment). */
    public final Set<String> adSlots = ConcurrentHashMap.newKeySet();
    /** More members of a served slot's ad "ui" object (raw JSON, e.g. "\"k\":1"), by slot. */
    public final Map<String, String> adUi = new ConcurrentHashMap<>();
    /** Bodies of the ad requests and report batches received ("path body"). */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            requests.add(path + (q.isEmpty() ? "" : "?" + q));
            String body;
            byte[] raw = null;
            if (path.endsWith("/maproxy/getAd") || path.endsWith("/mareportsimp/ReportSimpleBatch")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                bodies.add(path + " " + request);
                body = path.endsWith("Batch") ? "{\"ret_code\":0}" : adAnswer(request);
            } else if (path.startsWith("/material/")) {
                raw = PNG;
                body = "";
            } else if (path.endsWith("/sdk/config")) {
                int version = Integer.parseInt(q.getOrDefault("version", "0")) + 1;
                body = "{\"retCode\":0,\"conf\":{\"version\":\"" + version + "\",\"content\":"
                        + "\"{\\\"autoCleanDay\\\":\\\"3\\\",\\\"imageToAvif\\\":\\\"1\\\"}\"}}";
            } else if (path.endsWith("/sdk/posConfig")) {
                StringBuilder extra = new StringBuilder();
                for (String slot : adSlots) {
                    extra.append(",{\"pid\":\"").append(slot).append("\"}");
                }
                body = "{\"retCode\":0,\"config\":[{\"pid\":\"pos_" + q.get("mediumId") + "\",\"adInterval\":"
                        + q.getOrDefault("memberLevel", "0") + ",\"maRequestReport\":true}" + extra + "],"
                        + "\"mediumConf\":{\"adPurchaseInfo\":\"user_" + q.get("userId") + "\"}}";
            } else if (path.endsWith("/sdk/ad/strategies")) {
                // One serial strategy for "pos_<mediumId>": a MAD placement "fail_<mediumId>" tried
                // first (higher priority), then "ok_<mediumId>".
                String id = q.get("mediumId");
                body = "{\"retCode\":0,\"period\":3600,\"flowStrategies\":{\"pos_" + id + "\":{\"posId\":\"pos_" + id
                        + "\",\"requestMode\":1,\"adPlatforms\":["
                        + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"ok_" + id + "\",\"priority\":1},"
                        + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"fail_" + id + "\",\"priority\":2}]}";
                for (String slot : adSlots) {
                    body += ",\"" + slot + "\":{\"posId\":\"" + slot + "\",\"requestMode\":1,\"adPlatforms\":["
                            + "{\"name\":\"MAD\",\"mediumId\":\"" + id + "\",\"placementId\":\"" + slot + "\",\"priority\":1}]}";
                }
                body += "}}";
            } else {
                body = path;
            }
            byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** A 1x1 PNG, the material of every ad. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** One ad for the slot the request names (msg_ad_req_info.ad_channel_id) when it is served, else none. */
    private String adAnswer(String request) {
        String slot = "";
        try {
            slot = com.google.gson.JsonParser.parseString(request).getAsJsonObject()
                    .getAsJsonObject("msg_ad_req_info").get("ad_channel_id").getAsString();
        } catch (RuntimeException e) {
            // not a JSON ad request: no slot
        }
        if (!adSlots.contains(slot)) {
            return "{\"ret\":0,\"rpt_msg_pos_ad_info\":[]}";
        }
        long now = System.currentTimeMillis() / 1000;
        return "{\"ret\":0,\"time\":-1,\"rpt_msg_pos_ad_info\":[{\"pos_id\":" + slot + ",\"rpt_msg_ad_info\":[{"
                + "\"base\":{\"cl\":\"ad_" + slot + "\",\"ad_source\":9,\"effective_time\":" + (now - 60)
                + ",\"expires_time\":" + (now + 3600) + "},"
                + "\"ui\":{\"txt\":\"ad of " + slot + "\",\"img\":\"" + url("material/" + slot + ".png") + "\""
                + (adUi.containsKey(slot) ? "," + adUi.get(slot) : "") + "}}]}]}";
    }

    public String url(String path) {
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
