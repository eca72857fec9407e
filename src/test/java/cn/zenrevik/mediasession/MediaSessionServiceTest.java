package cn.zenrevik.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Build;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.mediasession.MediaSessionHolder;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Car kits browse the media session service; their transport commands reach Dart as player clicks. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionServiceTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";

    private final String brand = Build.BRAND;

    @After
    public void reset() {
        FlutterPrefs.putBoolean("agreeAcp", false);
        FlutterPrefs.putBoolean("isVivoLimit", true);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    @Test
    public void carKitGetsARootAfterConsentAndItsSkipReachesThePlayer() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        MediaSessionService service = Robolectric.buildService(MediaSessionService.class).create().get();

        FlutterPrefs.putBoolean("agreeAcp", false);
        // unknown clients are refused; the car kit is limited to the brand unless "isVivoLimit" is off
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "robolectric");
        assertNull(service.onGetRoot("com.example.other", 1000, null));
        assertNull(service.onGetRoot("com.vivo.carlauncher", 1000, null));
        FlutterPrefs.putBoolean("isVivoLimit", false);
        assertEquals("noPermissions", service.onGetRoot("com.vivo.carlauncher", 1000, null).getRootId());
        FlutterPrefs.putBoolean("agreeAcp", true);
        assertEquals("ucar.media.bodian.carlink_root", service.onGetRoot("com.vivo.carlauncher", 1000, null).getRootId());

        int mark = dart.eventsToDart(EVENTS).size();
        // the system hands a connected controller's commands to the session (Robolectric has no session service)
        MediaSession session = (MediaSession) MediaSessionHolder.INSTANCE.getSession().getMediaSession();
        RemoteUserInfo carKit = new RemoteUserInfo("com.vivo.carlauncher", 1, 1000);
        ReflectionHelpers.callInstanceMethod(session, "dispatchNext", ClassParameter.from(RemoteUserInfo.class, carKit));
        ReflectionHelpers.callInstanceMethod(session, "dispatchPrevious", ClassParameter.from(RemoteUserInfo.class, carKit));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> names = new ArrayList<>();
        List<DartExecutor.Reply> all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            names.add(((Map<?, ?>) r.value).get("event"));
        }
        assertEquals(List.of("audio.onClickNext", "audio.onClickPre"), names);
    }
}
