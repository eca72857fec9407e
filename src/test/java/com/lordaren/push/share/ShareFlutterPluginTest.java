package com.lordaren.push.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Share and sign-in channel "plugin_share", registered at the start. */
@RunWith(RobolectricTestRunner.class)
public class ShareFlutterPluginTest {
    private static final String CH = "plugin_share";

    @Test
    public void installChecksAndSignInWithoutTheApps() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        assertEquals(true, dart.invokeFromDart(CH, "isQQInstalled", null).value);
        assertEquals(false, dart.invokeFromDart(CH, "isDouYinInstalled", null).value);
        HashMap<String, Object> pkg = new HashMap<>();
        pkg.put("package", "com.tencent.mobileqq");
        assertEquals(true, dart.invokeFromDart(CH, "isAppInstalled", pkg).value);
        // WeChat is not registered (no WeChat app): not installed.
        assertEquals(false, dart.invokeFromDart(CH, "isWechatInstalled", null).value);

        // Signing in with the music app needs that app; without it Dart gets a refusal, not a login.
        Map<?, ?> login = (Map<?, ?>) dart.invokeFromDart(CH, "QQMusicLogin", new HashMap<>()).value;
        assertEquals(false, login.get("isSuccess"));
    }
}
