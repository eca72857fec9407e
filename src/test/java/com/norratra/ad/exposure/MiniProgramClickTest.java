package com.norratra.ad.exposure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.tencent.mm.opensdk.constants.Build;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A click on an ad whose target is a WeChat mini program. The app gives the ad SDK no WeChat app id,
 * so the mini program is not launched and the click goes on to the ad's landing page in the SDK's
 * web screen, instead of being lost. With a host app id and WeChat installed, the click launches the
 * mini program through the WeChat SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramClickTest {

    private static App startSdk() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "mini1");
        args.put("memberLevel", 0);
        AdSdkBridge.initSdk(args);
        return app;
    }

    private static int click(App app, String landingPage) {
        AdInfo ad = new Gson().fromJson("{\"landing_page\":{\"wxapp_username\":\"gh_mini\",\"wxapp_path\":\"pages/a\","
                + "\"landing_page\":\"" + landingPage + "\"}}", AdInfo.class);
        return AdClickHandler.INSTANCE.handleClick(app, ad, 0L, null, false, false, null, true, true,
                null, null, null, null, true, false, null, null, null, null, null, true, null, null, null,
                null, false, null, null, null, null);
    }

    @Test
    public void miniProgramTargetWithoutWeChatFallsBackToTheLandingPage() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            App app = startSdk();
            assertEquals(7, click(app, server.url("mini")));
            Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(TMECoreActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(server.url("mini"), opened.getStringExtra("web_url"));
        }
    }

    /** WeChat's side of the launch: the query the WeChat SDK sends it. */
    public static class WeChatProvider extends ContentProvider {
        String[] launched;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            if (uri.getPath().equals("/launchWXMiniprogram")) launched = args;
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void miniProgramTargetWithWeChatLaunchesTheMiniProgram() throws Exception {
        App app = startSdk();
        // WeChat as installed: its open SDK level and the certificate the WeChat SDK checks it against.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        weChat.signatures = new Signature[] {new Signature((String) cert.get(null))};
        Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);
        WeChatProvider weChatSide = Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        String hostAppId = TmeAdSdk.wxAppId;
        TmeAdSdk.wxAppId = "wxhost";
        try {
            assertEquals(6, click(app, "http://127.0.0.1/none"));
            assertArrayEquals(new String[] {"wxhost", "gh_mini", "pages/a"}, Arrays.copyOf(weChatSide.launched, 3));
        } finally {
            TmeAdSdk.wxAppId = hostAppId;
        }
    }
}
