package com.norratra.ad.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.norratra.ad.config.TmeConfigManager;
import com.norratra.ad.core.TmeAdSdk;

import java.lang.ref.SoftReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The skip-button shield: with an app of the config's ban list installed and no touch exploration,
 * the button's node info is placed off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityInjectorTest {
    @Test
    public void bannedAppInstalledMovesTheNodeOffTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TmeAdSdk.setAppContext(activity.getApplication());
        TmeConfigManager.INSTANCE.handleConfigResponse(
                "{\"retCode\":0,\"conf\":{\"content\":\"{\\\"banAutoSkipList\\\":\\\"com.example.autoskip\\\"}\"}}");
        PackageInfo banned = new PackageInfo();
        banned.packageName = "com.example.autoskip";
        shadowOf(activity.getPackageManager()).installPackage(banned);
        View skip = new View(activity);
        activity.setContentView(skip);
        AccessibilityInjector.INSTANCE.injectAccessibility(skip, new SoftReference<>(() -> { }));

        AccessibilityNodeInfo info = skip.createAccessibilityNodeInfo();
        Rect bounds = new Rect();
        info.getBoundsInScreen(bounds);
        assertEquals(new Rect(-1, -1, -1, -1), bounds);
    }
}
