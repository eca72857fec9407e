package com.tencent.ams.dynamicwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.data.AdInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "AdCommon" module a page's JS calls: templates come from the template server (a local stand-in) once, then from disk. */
@RunWith(RobolectricTestRunner.class)
public class DWMethodHandlerTest {
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private final AtomicInteger configCalls = new AtomicInteger();
    private HttpServer server;

    private final DKMethodHandler.Callback callback = new DKMethodHandler.Callback() {
        @Override
        public void onResult(Object result) {
            answers.add(result);
        }

        @Override
        public void onFailure(int code, String message) {
            answers.add(code);
        }
    };

    @After
    public void stop() {
        DWConfig.INSTANCE.setReqHost(null);
        server.stop(0);
    }

    @Test
    public void templateIsFetchedOnceThenServedFromDisk() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/template/config", exchange -> {
            configCalls.incrementAndGet();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONArray items = new JSONArray();
            try {
                JSONArray asked = new JSONObject(body).getJSONArray("templates");
                for (int i = 0; i < asked.length(); i++) {
                    String id = asked.getJSONObject(i).getString("template_id");
                    items.put(new JSONObject().put("template_id", id).put("template_version", "3")
                            .put("url", host + "/file/" + id).put("md5", md5("page " + id)).put("code", 0));
                }
                send(exchange, new JSONObject().put("ret_code", 0).put("data", new JSONObject().put("templates", items)).toString());
            } catch (Exception e) {
                send(exchange, "{\"ret_code\":1}");
            }
        });
        server.createContext("/file/", exchange ->
                send(exchange, "page " + exchange.getRequestURI().getPath().substring("/file/".length())));
        server.start();
        DWConfig.INSTANCE.setReqHost(host);
        DKEngine.setGlobalParams(RuntimeEnvironment.getApplication(), Collections.emptyMap());

        DWMethodHandler handler = new DWMethodHandler("ad-dynamic-canvas", new AdInfo("aid-1", "tpl-9"), null,
                () -> Unit.INSTANCE, area -> Unit.INSTANCE);
        JSONObject params = new JSONObject().put("templateId", "tpl-9").put("aid", "aid-1")
                .put("bundleId", "ad-dynamic-canvas").put("enableRealtimeDownloadWhenNotCache", true);
        assertTrue(handler.invoke(null, "getTemplateWithInfo", params, callback));
        assertEquals("page tpl-9", answers.poll(5, TimeUnit.SECONDS));

        assertTrue(handler.invoke(null, "getTemplateWithInfo", params, callback));
        assertEquals("page tpl-9", answers.poll(5, TimeUnit.SECONDS));
        assertEquals(1, configCalls.get());

        // another bundle's templates are not this module's business; a missing id is a param error
        assertFalse(handler.invoke(null, "getTemplateWithInfo", new JSONObject(params.toString()).put("bundleId", "other"), callback));
        assertFalse(handler.invoke(null, "getTemplateWithInfo", new JSONObject().put("aid", "aid-1"), callback));
        assertEquals(-1, answers.poll(5, TimeUnit.SECONDS));
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
