package com.lordaren.push.thumbplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.common.ErrorCodes;
import com.lordaren.push.thumbplayer.PlayerMessages.DownloadParamMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.AssetSourceMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.GuidMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.HttpSourceMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.LogConfigMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.LongMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureLongMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureStringMessage;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The video player's Pigeon channels, sent as Dart sends them, reach the player plugin registered at the start. */
@RunWith(RobolectricTestRunner.class)
public class FlutterThumbPlayerPluginTest {
    private static final String PLAYER = "dev.flutter.pigeon.ThumbPlayerApi.";
    private DartExecutor dart;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
    }

    /** Sends one Pigeon message (the argument list) and returns the reply list. */
    private List<?> send(String channel, Object... args) {
        return (List<?>) dart.sendFromDart(channel, new ArrayList<>(Arrays.asList(args))).value;
    }

    private long result(String method, Object arg) {
        return ((LongMessage) send(PLAYER + method, arg).get(0)).getValue();
    }

    private static TextureMessage texture(long id) {
        TextureMessage message = new TextureMessage();
        message.setTextureId(id);
        return message;
    }

    private long create() {
        return ((TextureMessage) send(PLAYER + "create").get(0)).getTextureId();
    }

    @Test
    public void dartCreatesPlaysAndSeeksAVideoAndStartsAPreloadManager() {
        GuidMessage guid = new GuidMessage();
        guid.setGuid("g-1");
        guid.setPlatform(330L);
        send("dev.flutter.pigeon.MgrApi.initSDK", guid);
        assertTrue(TPPlayerMgr.isInitialized());
        assertEquals(330, TPPlayerMgr.getPlatform());

        long id = create();
        dart.listenFromDart("flutter.io/FTPPlayer/CoreEvents" + id, null);
        // the platform's media player knows this video: 8 s long, prepared after 100 ms
        String url = "http://127.0.0.1:1/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 100));
        HttpSourceMessage source = new HttpSourceMessage();
        source.setTextureId(id);
        source.setDataSource(url);
        source.setHttpHeader(Map.of("Referer", "http://127.0.0.1/"));
        assertEquals(ErrorCodes.CORE_SUCCESS, result("setDataSourceWithHttpHeader", source));
        assertEquals(ErrorCodes.CORE_SUCCESS, result("prepareAsync2", texture(id)));
        assertEquals(3L, result("currentState", texture(id)));   // preparing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(8000L, result("durationMs", texture(id)));
        assertEquals(0L, result("play", texture(id)));
        assertEquals(5L, result("currentState", texture(id)));   // started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000L, result("currentPositionMs", texture(id)));
        TextureLongMessage seek = new TextureLongMessage();
        seek.setTextureId(id);
        seek.setValue(3000L);
        result("seekTo2", seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000L, result("currentPositionMs", texture(id)));
        result("pause", texture(id));
        assertEquals(6L, result("currentState", texture(id)));   // paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3000L, result("currentPositionMs", texture(id)));
        List<Object> events = new ArrayList<>();
        for (DartExecutor.Reply event : dart.eventsToDart("flutter.io/FTPPlayer/CoreEvents" + id)) {
            Map<?, ?> map = (Map<?, ?>) event.value;
            events.add(map.get("event") + ("onPrepared".equals(map.get("event")) ? " " + map.get("duration") : ""));
        }
        assertTrue(events.toString(), events.contains("onPrepared 8000"));
        assertTrue(events.toString(), events.contains("onSeekComplete"));

        String preload = "dev.flutter.pigeon.PreloadApi.";
        assertEquals(7L, ((Number) send(preload + "createPreloadManager", 7L).get(0)).longValue());
        assertEquals(false, send(preload + "isServiceAvailable", 7L).get(0));
        DownloadParamMessage param = new DownloadParamMessage();
        param.setDownloadFileID("f1");
        param.setUrl("http://127.0.0.1:1/v.mp4");
        assertEquals(-1L, ((Number) send(preload + "startPreload", 7L, "http://127.0.0.1:1/v.mp4", param, null)
                .get(0)).longValue());
        assertEquals("proxy is null", send(preload + "errorCodeString", 99L, 1L).get(0));
    }

    @Test
    public void playBeforePreparedStartsOncePreparedAndBadCallsAnswerCodesOrErrors() {
        long id = create();
        TextureStringMessage source = new TextureStringMessage();
        source.setTextureId(id);
        source.setValue("http://127.0.0.1:1/a.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getValue()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        result("setDataSource2", source);
        result("play", texture(id));
        result("prepareAsync2", texture(id));
        assertEquals(3L, result("currentState", texture(id)));   // preparing, not yet playing
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5L, result("currentState", texture(id)));

        AssetSourceMessage file = new AssetSourceMessage();
        assertEquals(ErrorCodes.CORE_ERROR_STATE_ILLIGALARGUMENT, result("setDataSourceFile", file));
        file.setTextureId(id);
        assertEquals(ErrorCodes.CORE_ERROR_STATE_NOSOURCE, result("setDataSourceFile", file));
        file.setUri("/no/such/video.mp4");
        assertEquals(ErrorCodes.CORE_ERROR_STATE_NOSOURCE, result("setDataSourceFile", file));

        // Player logs reach Dart only while enabled and at or above the level Dart chose (5 = warn).
        LogConfigMessage logs = new LogConfigMessage();
        logs.setEnable(true);
        logs.setLogLevel(5L);
        send("dev.flutter.pigeon.MgrApi.setLogEventEnable", logs);
        dart.listenFromDart(LogController.CHANNEL, null);
        TPPlayerMgr.getOnLogListener().i("core", "opening");
        TPPlayerMgr.getOnLogListener().w("core", "slow network");
        List<DartExecutor.Reply> lines = dart.eventsToDart(LogController.CHANNEL);
        assertEquals(1, lines.size());
        assertEquals("slow network", ((Map<?, ?>) lines.get(0).value).get("msg"));

        send(PLAYER + "dispose", texture(id));
        List<?> error = send(PLAYER + "play", texture(id));   // a disposed player: Pigeon's error reply
        assertEquals(3, error.size());
        assertEquals("NullPointerException", error.get(0));
    }
}
