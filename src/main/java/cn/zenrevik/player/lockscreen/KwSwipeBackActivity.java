/*
 * Base activity that shows over the lock screen, inflates a KwSwipeBackLayout from lock_base and
 * attaches it to itself in onCreate, so subclasses can use swipeBackLayout once super.onCreate
 * returns. Back presses slide out to the right, and started activities slide in from the right.
 */
package cn.zenrevik.player.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.zenrevik.audio_player.R;

public class KwSwipeBackActivity extends AppCompatActivity {

    /**
     * Null until onCreate has run.
     */
    public KwSwipeBackLayout swipeBackLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any content view is set, which subclasses do only after super.onCreate
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        swipeBackLayout = (KwSwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.lock_base, null);
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
