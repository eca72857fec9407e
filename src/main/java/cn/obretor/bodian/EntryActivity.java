package cn.obretor.bodian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lordaren.push.plugin.NativeChannelPlugin;

/**
 * The launcher: opens the main Flutter screen and, until Dart removes it, the native splash over it.
 */
public class EntryActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent main = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            main.putExtras(getIntent().getExtras());
        }
        startActivity(main);
        if (!NativeChannelPlugin.isRemoveSplashActivity) {
            Intent splash = new Intent(this, SplashActivity.class);
            splash.putExtra(SplashActivity.NEED_SPLASH, true);
            startActivity(splash);
        }
        finish();
    }
}
