package cn.zenrevik.service.remote.kwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.zenrevik.base.utils.ShadowKpkUtil;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.remote.RemoteService;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.remote3.RemotePlayerInterface;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/** A network song: its address comes from the song URL server (a stand-in on 127.0.0.1) through the anti-stealing step. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKpkUtil.class, instrumentedPackages = "cn.zenrevik.base.utils")
public class NetSongTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        RemoteService.playThread = null;
        RemoteService.downloadThread = null;
        RemoteService.binder = null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // answers from the request: song 404 is off the shelves (code 20012), any other gets an address by its id
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            String rid = uri.replaceAll(".*[?&]musicId=([^&]*).*", "$1");
            String body = "404".equals(rid) ? "{\"code\":20012,\"msg\":\"offline\"}"
                    : "{\"code\":200,\"data\":{\"audioUrl\":\"" + base + "file/" + rid + ".mp3\",\"audioHttpsUrl\":\""
                    + base + "file/" + rid + ".mp3\",\"format\":\"mp3\",\"bitrate\":\"128\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        FlutterPrefs.INSTANCE.getPrefs().remove("flutter.dnsproxy_server");
        server.stop(0);
    }

    private static Music netSong(String rid) {
        Music music = new Music();
        music.rid = rid;
        music.setName("song " + rid);
        music.playQuality = 1;
        return music;
    }

    @Test
    public void songAddressFromTheServerPlaysAndAnOfflineSongFails() throws Exception {
        // a mounted card with 400 MB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 200000, 100000, 100000);
        Robolectric.buildService(RemoteService.class).create();
        RemotePlayerInterface remote = RemotePlayerInterface.RemotePlayerStub.asInterface(RemoteService.binder);
        PlayerCoreTest.Events events = new PlayerCoreTest.Events();
        remote.setDelegate(events);
        // the app hands the player its settings, the song URL server among them
        remote.setAppConfig("{\"baseUrl\":\"" + base + "\",\"uid\":\"7\",\"token\":\"tk\"}");
        // a retry would go through the DNS proxy server of the settings: this machine
        FlutterPrefs.INSTANCE.getPrefs().put("flutter.dnsproxy_server", "127.0.0.1");
        List<DataSource> opened = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(120000, 0);
        });

        remote.playMusicFrom(netSong("301"), 0);
        events.await("RealStart");
        assertEquals(ConfigStore.PlayState.PLAYING.ordinal(), remote.getStatus());
        String asked = requests.get(0);
        assertTrue(asked, asked.startsWith("/play/music/v2/audioUrl?"));
        assertTrue(asked, asked.contains("musicId=301") && asked.contains("br=128kmp3") && asked.contains("uid=7"));
        // the player opens the address the server gave, first through the media proxy host
        assertEquals(List.of(DataSource.toDataSource("http://resua.media.example/file/301.mp3")), opened);

        // a queued next song is fetched ahead through the same step
        remote.enqueue(netSong("302"));
        long end = System.currentTimeMillis() + 10_000;
        while (requests.stream().noneMatch(r -> r.contains("musicId=302")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("musicId=302")));
        requests.clear();

        remote.playMusicFrom(netSong("404"), 0);
        assertEquals("Failed SONG_OFFLINE", events.await("Failed"));
        assertEquals(1, requests.stream().filter(r -> r.contains("musicId=404")).count());
    }
}
