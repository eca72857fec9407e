/*
 * Chooses a splash image for the launch and shows it as this activity's window background.
 * resolveSplashLevel reads a level name and the last cold-start time from the Flutter
 * shared-preferences file, and onCreate maps the returned name to a drawable. A static instance
 * pointer is set in onCreate and cleared in onDestroy, so it is non-null only while an activity is
 * alive.
 */
package cn.obretor.bodian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.plugin.NativeChannelPlugin;

public class SplashActivity extends Activity {
    public static final String TAG = "SplashActivity";

    public static final String NEED_SPLASH = "need_splash";
    public static SplashActivity instance;

    /**
     * Starts from the stored level, which defaults to "eNewApp". That level becomes "eDefault"
     * once a cold-start time has been saved. "eBigVip" and "eCTVip" stay as they are. Any other
     * name becomes "eBackStream" after a long absence.
     */
    public final String resolveSplashLevel() {
        SPUtils sharedPreferences = SPUtils.getInstance("FlutterSharedPreferences");
        String levelName = sharedPreferences.getString(
                "flutter.nativeSplashTopLevelName",
                "eNewApp"
        );
        if ("eNewApp".equals(levelName)) {
            long lastStartTime = sharedPreferences.getLong("flutter.coldStartTime", 0);
            if (lastStartTime != 0) {
                levelName = "eDefault";
            }
        }
        else if ("eNewApp".equals(levelName) || "eBigVip".equals(levelName) || "eCTVip".equals(levelName)) {
            // these levels keep their own splash
        }
        else {
            long lastStartTime = sharedPreferences.getLong("flutter.coldStartTime", 0);
            long curStartTime = System.currentTimeMillis();
            long diffInMillis = Math.abs(curStartTime - lastStartTime);
            // Integer division truncates to whole days. For example, 30.9 days gives 30, which is
            // not above the default limit of 30, while 31 days switches to "eBackStream". With no
            // saved time, the difference is the whole current epoch time, so the day count exceeds
            // any ordinary limit.
            long diffDays = diffInMillis / (24 * 60 * 60 * 1000);
            long defaultNativeSplashDay = sharedPreferences.getLong("flutter.nativeSplashDefaultDay", 30);
            if (diffDays > defaultNativeSplashDay) {
                levelName = "eBackStream";
            }
        }
        return levelName;
    }

    @SuppressLint("UnsafeIntentLaunch")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        PushLog.info(TAG, "onCreate isRemoveSplashActivity:" + NativeChannelPlugin.isRemoveSplashActivity + " " + (intent != null ? intent.getExtras() : ""));
        instance = this;
        getWindow().setBackgroundDrawable(null);
        String levelName = resolveSplashLevel();
        int res;
        // "eDefault" and any unlisted name fall to the default case.
        switch (levelName) {
            case "eNewApp":
                res = R.drawable.native_splash;
                break;
            case "eBigVip":
                res = R.drawable.native_splash_vip;
                break;
            case "eCTVip":
                res = R.drawable.native_splash_nexus_vip;
                break;
            case "eBackStream":
                res = R.drawable.native_splash_backstream;
                break;
            case "e90Vip":
                res = R.drawable.native_splash_90vip;
                break;
            default:
                res = 2131230959;
                break;
        }
        getWindow().setBackgroundDrawableResource(res);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animations remove the transition when this activity leaves the screen.
        overridePendingTransition(0, 0);
    }
}
