package com.norratra.ad.apptask3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.ad.tmead.core.madmodel.TaskInfo;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The open-app task ad (Dart's "openAppTask_activeTask" hands a task as JSON): an app that is not
 * installed gets its download landing page in the ad screen (TMECoreActivity, commonH5 proxy); an
 * installed one is opened through its launcher; a task lacking its id, package or verify string
 * does nothing. Tasks pulled from the server are kept only inside their time window and when the
 * app is installed, unless the flags or the reinstall type say otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveTaskHandlerTest {
    private static final String PKG = "com.example.game";
    private App app;

    private static final TMEAppTaskRewardListener NO_REWARD = new TMEAppTaskRewardListener() {
        @Override public void onAdEvent(int eventId, Map<String, ?> extraData) {}
        @Override public void onAdReward(boolean success, long interval, Integer errorCode, String errorMsg) {}
    };

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        // The ad SDK gets its context from the manifest's provider at process start.
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
    }

    private static TaskInfo task(String json) {
        return new Gson().fromJson(json, TaskInfo.class);
    }

    @Test
    public void missingAppOpensLandingPageInstalledAppIsLaunched() {
        ActiveTaskHandler handler = new ActiveTaskHandler("1001");
        String json = "{\"pkg_name\":\"" + PKG + "\",\"task_id\":\"7\",\"verify_str\":\"v1\",\"reward_time\":30,"
                + "\"landing_page_url\":\"https://h5.example/dl\"}";

        assertFalse(handler.activeTask(task(json), null, NO_REWARD, false));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TMECoreActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("commonH5", page.getStringExtra("proxyName"));
        assertEquals("https://h5.example/dl", page.getStringExtra("web_url"));

        // No verify string: nothing is opened.
        assertFalse(handler.activeTask(task("{\"pkg_name\":\"" + PKG + "\",\"task_id\":\"7\"}"), null, NO_REWARD, false));
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = PKG + ".Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);

        assertTrue(handler.activeTask(task(json), null, NO_REWARD, false));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG, opened.getComponent().getPackageName());
        assertEquals(PKG + ".Main", opened.getComponent().getClassName());
    }

    @Test
    public void pulledTasksAreKeptByTimeWindowInstallStateAndReinstallType() {
        ActiveTaskHandler handler = new ActiveTaskHandler("1001");
        long now = System.currentTimeMillis() / 1000;
        String window = ",\"start_time\":" + (now - 100) + ",\"end_time\":" + (now + 100);
        TaskInfo current = task("{\"pkg_name\":\"" + PKG + "\"" + window + "}");

        // Not installed: kept only when the install check is off.
        assertTrue(handler.taskIsValid(current, false, true));
        assertFalse(handler.taskIsValid(current, false, false));
        // A reinstall type decides for a missing app: 0 drops it, anything else keeps it.
        assertFalse(handler.taskIsValid(task("{\"pkg_name\":\"" + PKG + "\",\"reinstall_type\":0" + window + "}"), false, true));
        assertTrue(handler.taskIsValid(task("{\"pkg_name\":\"" + PKG + "\",\"reinstall_type\":2" + window + "}"), false, false));

        // Outside or without its time window the task is dropped, unless time is not judged.
        TaskInfo ended = task("{\"pkg_name\":\"" + PKG + "\",\"start_time\":" + (now - 200) + ",\"end_time\":" + (now - 100) + "}");
        assertFalse(handler.taskIsValid(ended, false, true));
        assertTrue(handler.taskIsValid(ended, true, true));
        assertFalse(handler.taskIsValid(task("{\"pkg_name\":\"" + PKG + "\"}"), false, true));

        // No package: never kept.
        assertFalse(handler.taskIsValid(task("{\"task_id\":\"1\"" + window + "}"), true, true));
    }
}
