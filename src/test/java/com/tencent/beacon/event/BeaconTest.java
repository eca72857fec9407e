package com.tencent.beacon.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Beacon analytics: events reported before start wait and go to the collector (a stand-in on
 * 127.0.0.1) once it starts; the event bus replays sticky events to late listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

    @Test
    public void queuedEventIsPostedAfterStart() throws Exception {
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/beacon", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bodies.add(out.toString("UTF-8"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            BeaconReport report = BeaconReport.getInstance();
            report.setChannelID("ch1");
            report.report(BeaconEvent.builder().withAppKey("key1").withCode("play_song")
                    .withParams(Collections.singletonMap("song", "42")).withType(EventType.DT_NORMAL).build());
            report.start(RuntimeEnvironment.getApplication(), "key1", BeaconConfig.builder()
                    .setUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/beacon").build());
            JSONObject json;
            do {    // events other tests of this JVM left waiting go out first
                String body = bodies.poll(10, TimeUnit.SECONDS);
                assertNotNull(body);
                json = new JSONObject(body);
            } while (!"play_song".equals(json.getString("code")));
            assertEquals("DT_NORMAL", json.getString("type"));
            assertEquals("42", json.getJSONObject("params").getString("song"));
            assertEquals("ch1", json.getString("channel"));
        } finally {
            server.stop(0);
        }
    }

    /** A sticky event reaches listeners registered later; types 6 and 12 are replayed only once. */
    @Test
    public void stickyEventsReplay() {
        EventDispatcher bus = EventDispatcher.getInstance();
        bus.postSticky(new Event(6, null));
        bus.postSticky(new Event(7, null));
        final List<Integer> first = new ArrayList<>();
        final List<Integer> second = new ArrayList<>();
        bus.registerListener(6, e -> first.add(e.type));
        bus.registerListener(7, e -> first.add(e.type));
        bus.registerListener(6, e -> second.add(e.type));
        bus.registerListener(7, e -> second.add(e.type));
        assertEquals(java.util.Arrays.asList(6, 7), first);
        assertEquals(Collections.singletonList(7), second);
    }
}
