package com.lordaren.push.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RobolectricTestRunner;

import com.lordaren.push.config.PageConfigParser;
import com.lordaren.push.json3.JsonUtil;
import com.lordaren.push.matrix.core.bean.RegisterBean;
import com.lordaren.push.push.bean.AndroidMessage;
import com.lordaren.push.retry.PushHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Rules the push jobs rest on: the message wire format, server error codes and the retry rule,
 * and the page-config parsing the Flutter routes use.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void pushMessageJsonKeepsNestedNotificationAndWireKeys() throws Exception {
        AndroidMessage m = JsonUtil.fromJson("{\"messageId\":12345678901,\"messageType\":2,\"payload\":\"p\","
                + "\"notification\":{\"title\":\"t\",\"notificationStyle\":1,\"alwaysTop\":1}}", AndroidMessage.class);
        assertEquals(12345678901L, m.messageId);
        assertEquals(2, m.messageType);
        assertEquals("t", m.notification.title);
        assertEquals(1, m.notification.notificationStyle);
        assertEquals(1, m.notification.alwaysTop);

        RegisterBean bean = new RegisterBean();
        bean.setDeviceId("d1");
        bean.setXiaomiToken("x");
        JSONObject json = new JSONObject(JsonUtil.toJson(bean));
        assertEquals("d1", json.getString("device_id"));
        assertEquals("x", json.getString("xiaomi_token"));
        assertFalse(json.has("deviceId"));
    }

    @Test
    public void serverErrorsBecomeNegativeCodesAndOnlyNetworkLossIsRetried() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        int freePort;
        try (ServerSocket s = new ServerSocket(0)) {
            freePort = s.getLocalPort();
        }
        try {
            CompletableFuture<Integer> fromServer = new CompletableFuture<>();
            PushChannel.post("http://127.0.0.1:" + server.getAddress().getPort(), "t.push.x", "{}",
                    (code, sub, msg, body) -> fromServer.complete(code));
            assertEquals(Integer.valueOf(-500), fromServer.get(5, TimeUnit.SECONDS));

            CompletableFuture<Integer> unreachable = new CompletableFuture<>();
            PushChannel.post("http://127.0.0.1:" + freePort, "t.push.x", "{}",
                    (code, sub, msg, body) -> unreachable.complete(code));
            int lost = unreachable.get(15, TimeUnit.SECONDS);
            assertEquals(-602, lost);

            PushHttpClient client = new PushHttpClient();
            assertTrue(client.shouldRetry(lost));
            assertFalse(client.shouldRetry(-500));
            client.waitingForNetwork = true;
            assertFalse("one wait per client", client.shouldRetry(lost));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageConfigParsing() {
        assertNull(PageConfigParser.parse(""));
        assertNull(PageConfigParser.parse("fullscreen"));
        PageConfigParser.PageConfig c = PageConfigParser.parse("{\"fullScreenMode\":true,\"landscapeMode\":\"1\"}");
        assertEquals(1, c.fullScreenMode());
        assertEquals(1, c.landscapeMode());
        assertEquals(0, PageConfigParser.parse("{}").landscapeMode());
    }
}
