package com.lordaren.push.desklyric;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import cn.zenrevik.audio_player.databinding.DestLyricLayoutBinding;

import com.lordaren.push.log.PushLog;

/**
 * The desk lyric: the lyric panel (dest_lyric_layout) shown over other apps in a floating window.
 * {@link #show()} adds the window, {@link #hide()} removes it; both may be called repeatedly. Showing
 * needs the overlay permission; without it nothing is shown.
 */
public class DeskLyricManager {
    private static final String TAG = "DeskLyricManager";
    private static DeskLyricManager instance;

    private final Context context;
    private DestLyricLayoutBinding binding;
    private boolean showing;

    public DeskLyricManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeskLyricManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeskLyricManager(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    public DestLyricLayoutBinding getBinding() {
        return binding;
    }

    public void show() {
        if (showing) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (binding == null) {
                binding = DestLyricLayoutBinding.inflate(LayoutInflater.from(context), null, false);
            }
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            wm.addView(binding.getRoot(), lp);
            showing = true;
        } catch (Throwable e) {
            PushLog.warn(TAG, "desk lyric not shown: " + e);
        }
    }

    public void hide() {
        if (!showing || binding == null) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(binding.getRoot());
        } catch (Throwable e) {
            PushLog.warn(TAG, "desk lyric not removed: " + e);
        }
        showing = false;
    }
}
