package com.tencent.tvkbeacon.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tvkbeacon.strategy.StrategyHolder;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video Beacon strategy module fetches its strategy from the configured url (a stand-in on
 * 127.0.0.1) and counts as enabled once it has one.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyModuleTest {

    @Test
    public void strategyIsFetchedFromTheConfiguredUrl() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/strategy", exchange -> {
            byte[] body = "{\"report_rate\":\"5\",\"enable\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            StrategyModule module = new StrategyModule();
            module.getConfig().setStrategyUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/strategy");
            module.init(RuntimeEnvironment.getApplication());
            long end = System.currentTimeMillis() + 10_000;
            while (!module.isEnabled() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(module.isEnabled());
            assertEquals("5", module.getStrategy().get("report_rate"));
            assertEquals(module.getStrategy(), StrategyHolder.getInstance().getStrategy());
        } finally {
            server.stop(0);
        }
    }
}
