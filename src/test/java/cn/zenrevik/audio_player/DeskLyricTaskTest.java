package cn.zenrevik.audio_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.desklyric.DeskLyricManager;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;

/** Dart's "settingDeskLyric" isOpen runs the desk lyric show/hide tasks: the overlay window is added and removed. */
@RunWith(RobolectricTestRunner.class)
public class DeskLyricTaskTest {
    private static final String CH = "allin/dart_layer_api";

    @Test
    public void openAndCloseAddAndRemoveTheOverlay() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ShadowSettings.setCanDrawOverlays(true);

        HashMap<String, Object> open = new HashMap<>();
        open.put("isOpen", true);
        assertEquals(true, dart.invokeFromDart(CH, "settingDeskLyric", open).value);
        View lyric = DeskLyricManager.getInstance(app).getBinding().getRoot();
        assertTrue(wm.getViews().contains(lyric));

        HashMap<String, Object> close = new HashMap<>();
        close.put("isOpen", false);
        assertEquals(true, dart.invokeFromDart(CH, "settingDeskLyric", close).value);
        assertFalse(wm.getViews().contains(lyric));
    }
}
