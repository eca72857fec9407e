/*
 * Runs a music lock screen that sits over the keyguard and shows the clock, date, weekday, song
 * title and artist, album art, and play, previous, next, collect and play-mode controls. onCreate
 * inflates the binding, registers a play-control observer and a screen observer with TaskScheduler
 * plus a time-tick receiver, then setupContent fills the views; onDestroy undoes those
 * registrations. Player callbacks refresh the play button and song info, and refreshSongInfo leads
 * through updateAlbumBackground to a delayed palette load whose PaletteTarget and PaletteCallback
 * write shadow colors and lastAlbumPicUrl back into this activity. The public static sIsAlive and
 * isShowing flags let other code see the activity's lifecycle state.
 */
package cn.zenrevik.player.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.audio_player.databinding.LockScreenLayoutBinding;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.player.notify.AudioPlayerState;
import cn.zenrevik.service.PlayDelegate;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.lyric.Callback2;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.listener.PlayerListener;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.observer.PlaybackController;
import com.lordaren.push.observer.ScreenListener;
import com.lordaren.push.playback.PlayControl;
import com.lordaren.push.transform.BlurTransformation;
import com.lordaren.push.util.SettingsFlags;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Relies on KwSwipeBackActivity.onCreate to create swipeBackLayout, and handles every control
 * click itself through onClick.
 */
@SuppressLint({"CheckResult", "SetTextI18n"})
public class AllinLockScreenActivity extends KwSwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "LockScreenActivity";

    // True from the end of onCreate until the start of onDestroy.
    public static boolean sIsAlive = false;

    public LockScreenLayoutBinding binding;

    // URL whose palette colors are currently applied to the shadows; only PaletteCallback sets it,
    // after a swatch arrives, and scheduleBlurLoad compares against it to skip reloading.
    public String lastAlbumPicUrl = null;
    // Holds only the most recently scheduled palette load, so onDestroy can remove it from the
    // view's queue.
    public Runnable pendingBlurTask = null;
    public KeyguardManager keyguard;
    public PlayControl player;
    // True between onResume and onStop; volatile and static so the tick receiver and other code
    // read the current value.
    public volatile static boolean isShowing = false;
    public AnimationDrawable bgAnimation;

    // Registered under OBSERVER_SCREEN in onCreate and removed in onDestroy.
    public PlayControlObserver screenObserver = new ScreenListener() {

        @Override
        public void onUnLock() {
            // Closes only when the keyguard is secure; with a non-secure keyguard an unlock event
            // leaves the lock screen open.
            if (keyguard.isKeyguardSecure()) {
                closeLockScreen();
                PushLog.debug(TAG, "finish onUnLock");
            }
        }

        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
        }

    };

    // Registered under OBSERVER_PLAYCONTROL; most events only refresh the play/pause icon, while
    // real-play and music-set events also refresh song info and show the lyrics.
    public PlayerListener playControlObserver = new PlayerListener() {

        @Override
        public void onContinue() {
            PushLog.info(TAG, "MiLockService [IPlayControlObserver_Continue]");
            updatePlayButton();
        }

        @Override
        public void onMusicChanged(Music music, int songIndex, int songCount, boolean isOnlineList) {
            updatePlayButton();
        }

        @Override
        public void onStateChanged(@AudioPlayerState String state, int songIndex, int songCount) {
            updatePlayButton();
        }

        @Override
        public void onPause() {
            PushLog.info(TAG, "MiLockService [IPlayControlObserver_Pause]");
            updatePlayButton();
        }

        @Override
        public void onRealPlay() {
            PushLog.info(TAG, "MiLockService [IPlayControlObserver_RealPlay] ");
            updatePlayButton();
            // Passing null makes refreshSongInfo fall back to ConfigManager2's current music.
            refreshSongInfo(null);
            binding.lyricView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMusicSet(Music music, boolean play) {
            // Uses the music from the event instead of looking it up again.
            refreshSongInfo(music);
            binding.lyricView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlayError(PlayDelegate.PlayErrorCode playErrorCode, String requestPlayMusicName, String errorMsg,
                                HttpResult httpResult) {
            updatePlayButton();
        }

    };

    // ACTION_TIME_TICK arrives once a minute to this dynamically registered receiver; the clock is
    // only redrawn while isShowing is true.
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (isShowing) {
                    updateClock();
                }
            }
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        try {
            // An IllegalArgumentException thrown during view dispatch is printed and the event
            // reported as not consumed instead of crashing the activity.
            return super.dispatchTouchEvent(me);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Lets content draw under the status and navigation bars; called in onCreate and again on
    // every window focus change.
    public void hideNavKey() {
        //布局延伸到状态栏和导航栏下，状态栏透明
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static String getDayweek(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array:
        // Wednesday gives 4, index 3, "周三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    private void initViews() {

        //设置背景
        binding.ivBottomShadow.setBackgroundColor(getResources().getColor(R.color.black_alpha_20));

        // The bottom panel's background must be an AnimationDrawable, otherwise this cast throws.
        bgAnimation = (AnimationDrawable) binding.bottomControlPanel.getBackground();
        bgAnimation.start();

        binding.lockScreenNextButton.setOnClickListener(this);
        binding.lockScreenPreButton.setOnClickListener(this);
        binding.toggleLayout.setOnClickListener(this);
        binding.ivCollect.setOnClickListener(this);
        binding.ivPlayMode.setOnClickListener(this);

        //歌词是否显示
        if (MusicNotifier.getInstance().isPlaying()) {
            binding.lyricView.setVisibility(View.VISIBLE);
        } else {
            binding.lyricView.setVisibility(View.GONE);
        }

        double screenPixelDensity = ScreenUtils.getScreenDensity();
        double screenHeight = ScreenUtils.getScreenHeight();
        // Converts pixel height to dp: 2340 px at density 3.0 is 780 dp and keeps the layout,
        // while 1920 px at 3.0 is 640 dp and moves the lyrics below the song info block.
        double screenHeightDp = screenHeight / screenPixelDensity;

        if (screenHeightDp < 700) {
            RelativeLayout.LayoutParams lyricLayoutParams = (RelativeLayout.LayoutParams) binding.lyricView.getLayoutParams();
            lyricLayoutParams.addRule(RelativeLayout.BELOW, R.id.song_info_control);
            binding.lyricView.setLayoutParams(lyricLayoutParams);
        }
    }

    private void updateCollectState() {
        // Prefers ConfigManager2's current music and falls back to MusicNotifier's when that is
        // null.
        Music currentMusic = ConfigManager2.getInstance().getCurrentMusic() != null ? ConfigManager2.getInstance().getCurrentMusic() :
                MusicNotifier.getInstance().getCurrentMusic();
        // Without a rid the song cannot be queried, so the button is disabled and the asynchronous
        // query is skipped.
        if (currentMusic == null || !currentMusic.hasRid()) {
            binding.ivCollect.setEnabled(false); // 不能收藏的状态
            return;
        }
        binding.ivCollect.setEnabled(true);
        ScreenViewPlugin.instance.queryCollected(currentMusic.rid, new Callback2() {
            @Override
            public void success(@Nullable Object o) {
                int collectState = (int) o;
                // A result of 0 unchecks and 1 checks; any other value leaves the button's checked
                // state as it was.
                if (collectState == 0) {
                    binding.ivCollect.setChecked(false);
                } else if (collectState == 1) {
                    binding.ivCollect.setChecked(true); // 已经收藏
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 the orientation stored in the activity's ActivityInfo is reset before
        // super.onCreate, and setRequestedOrientation ignores requests on that level too.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            clearFixedOrientation();
        }
        // Must run before setScrollThresHold below, because the base onCreate is what creates
        // swipeBackLayout.
        super.onCreate(savedInstanceState);

        // 建立锁屏状态层窗口
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Kept in a field for onUnLock and onDestroy.
        keyguard = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
        // setShowWhenLocked is only reached when the dismiss flag is also set.
        if (SettingsFlags.shouldDismissKeyguard()) {
            keyguard.requestDismissKeyguard(this, null);
            if (SettingsFlags.shouldShowWhenLocked()) {
                setShowWhenLocked(true);
            }
        }
        hideNavKey();

        //设置根布局的参数
        binding = LockScreenLayoutBinding.inflate(getLayoutInflater());
        // Content is set after the base class has attached swipeBackLayout to the window.
        setContentView(binding.getRoot());

        //设置滑动阈值
        swipeBackLayout.setScrollThresHold(0.2f);

        //监听
        player = ConfigManager2.getPlayControl();
        // Register after setContentView so callbacks find the binding's views already inflated.
        TaskScheduler.register(EventKey.OBSERVER_PLAYCONTROL, playControlObserver);

        setupContent();

        //注册一个时间的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Unregistered in onDestroy; without that the receiver would leak.
        registerReceiver(timeTickReceiver, filter);

        sIsAlive = true;

        TaskScheduler.register(EventKey.OBSERVER_SCREEN, screenObserver);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the flag is already false while teardown runs.
        sIsAlive = false;
        super.onDestroy();

        // Mirrors the dismiss flag checked in onCreate.
        if (SettingsFlags.shouldDismissKeyguard()) {
            keyguard.exitKeyguardSecurely(null);
        }
        binding.lyricView.stopLyric();
        // Lyrics are stopped and the view detached from the root before the rest of teardown.
        binding.getRoot().removeView(binding.lyricView);
        PushLog.debug(TAG, "LockScreenActivity onDestroy");
        // Passing null resets the root to the default background and clears the album image.
        updateAlbumBackground(null);
        if (null != pendingBlurTask) {
            // Removes a palette load still waiting out its 200 ms delay so it cannot run after
            // destruction.
            binding.ivBottomShadow.removeCallbacks(pendingBlurTask);
        }
        // Each registration made in onCreate is undone here.
        unregisterReceiver(timeTickReceiver);
        TaskScheduler.unregister(EventKey.OBSERVER_PLAYCONTROL, playControlObserver);
        TaskScheduler.unregister(EventKey.OBSERVER_SCREEN, screenObserver);
        TaskScheduler.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and consumes the key instead of passing it to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // If super.onResume threw, the private mCalled flag that Activity uses to check that
            // super.onResume ran is set true by reflection; any failure there is only printed.
            try {
                Field field = Activity.class.getDeclaredField("mCalled");
                field.setAccessible(true);
                field.set(this, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Set before the refreshes so ticks arriving from now on also redraw the clock.
        isShowing = true;
        //控制按钮
        updatePlayButton();
        //更新时间
        updateClock();
        //歌曲信息
        refreshSongInfo(MusicNotifier.getInstance().getCurrentMusic());

        MusicNotifier.getInstance().cancelLockScreenNotification();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
        // Cleared after super.onStop so minute ticks stop touching the views while hidden.
        isShowing = false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through the home key or similar closes the lock screen together with its
        // affinity's activities.
        closeLockScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Layout flags are reapplied every time focus changes.
        hideNavKey();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.toggleLayout) {
            PushLog.info(TAG, "点击播放暂停");
            // Play and pause share one button, which calls resumeMusicService in both states; the
            // icon changes later through observer callbacks.
            ScreenViewPlugin.instance.resumeMusicService();
        } else if (viewId == R.id.lock_screen_next_button) {
            PushLog.info(TAG, "点击下一曲");
            // Next and previous are posted as tasks to whatever PlaybackController is registered
            // under the play-control key instead of calling the player directly.
            TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlaybackController>() {
                @Override
                public void call() {
                    ob.playNext();
                }
            });
        } else if (viewId == R.id.lock_screen_pre_button) {
            PushLog.info(TAG, "点击上一曲");
            TaskScheduler.post(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlaybackController>() {
                @Override
                public void call() {
                    ob.playPrevious();
                }
            });
        } else if (viewId == R.id.iv_collect) {
            PushLog.info(TAG, "点击收藏");
            toggleCollect();
        } else if (viewId == R.id.iv_play_mode) {
            PushLog.info(TAG, "点击播放模式");

            togglePlayMode();
        }
    }

    private void togglePlayMode() {
        // Sends the mode stored in the button's tag; the callback returns the new mode, which
        // updates both icon and tag.
        ScreenViewPlugin.instance.setPlayModeNext(((Integer) binding.ivPlayMode.getTag()), new Callback2() {
            @Override
            public void success(@Nullable Object o) {
                setPlayModeIcon((Integer) o);
            }
        });
    }

    private void toggleCollect() {
        Music currentMusic = ConfigManager2.getInstance().getCurrentMusic() != null ? ConfigManager2.getInstance().getCurrentMusic() :
                MusicNotifier.getInstance().getCurrentMusic();
        // Shows a toast when no song is known on either source.
        if (currentMusic == null) {
            ToastUtils.showShort("当前无歌曲播放");
            return;
        }
        // Sends the current checked state so the plugin can flip it; the returned 0 or 1 sets the
        // button as in updateCollectState.
        ScreenViewPlugin.instance.collectMusic(currentMusic.rid, binding.ivCollect.isChecked(), new Callback2() {
            @Override
            public void success(@Nullable Object o) {
                int collectState = (int) o;
                if (collectState == 0) {
                    binding.ivCollect.setChecked(false);
                } else if (collectState == 1) {
                    binding.ivCollect.setChecked(true); // 已经收藏
                }
            }
        });
    }

    private void closeLockScreen() {
        // Finishes this activity and those below it with the same affinity, with no transition
        // animation.
        ActivityCompat.finishAffinity(this);
        overridePendingTransition(0, 0);
    }

    private boolean clearFixedOrientation() {
        boolean cleared = false;

        try {
            // Writes SCREEN_ORIENTATION_UNSPECIFIED into the ActivityInfo held by the private
            // mActivityInfo field; returns false if reflection fails.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            cleared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cleared;
    }

    /**
     * 读取当前播放模式并刷新图标
     */
    private void loadPlayMode() {
        // The tag is set to 0 before the asynchronous result so togglePlayMode's Integer cast
        // works even if clicked first.
        binding.ivPlayMode.setTag(0);
        ScreenViewPlugin.instance.getCurrentPlayMode(new Callback2() {
            @Override
            public void success(@Nullable Object o) {
                setPlayModeIcon((Integer) o);
            }
        });
    }


    // Same as the four-argument form with no error drawable.
    public static void showImage(ImageView image, String url, int placeholderResId) {
        showImage(image, url, placeholderResId, null);
    }

    public static void showImage(ImageView image, String url, int placeholderResId, Drawable errorDrawable) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(placeholderResId)
                    .error(errorDrawable)
                    .priority(Priority.HIGH);
            // Uses the application context, so the request is not bound to an activity lifecycle;
            // loads center-cropped at high priority with a 300 ms crossfade, and any exception is
            // only printed.
            Glide.with(AppManager.getApplication()).load(url).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade(300)).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadUrlInBlur(ImageView imageView, String imageUrl) {
        try {
            // 创建 BlurTransformation 实例
            // 使用 Glide 加载图片
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new BlurTransformation(25, 2));
            // Applies BlurTransformation(25, 2) and loads through the application context;
            // exceptions are printed.
            Glide.with(AppManager.getApplication())
                    .load(imageUrl) // imageUrl 是您想要加载的图片URL
                    .apply(requestOptions) // 应用 BlurTransformation
                    .into(imageView); // imageView 是您的ImageView控件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadBlurBackground(String url) {
        try {
            // Decodes to a Bitmap and hands it to PaletteTarget, which extracts a swatch and
            // colors the shadows via PaletteCallback.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .into(new PaletteTarget(this, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新歌曲信息
     *
     * @param music
     */
    private void refreshSongInfo(Music music) {

        // A null argument falls back to ConfigManager2's current music, which may also be null.
        if (null == music) {
            music = ConfigManager2.getInstance().getCurrentMusic();
        }
        if (music != null) {
            binding.lockScreenArtistText.setText(music.getArtist());
            binding.lockScreenSongTitleText.setText(music.getName());
            // All four controls are made visible first so flags from a previous song do not stick.
            binding.ivPlayMode.setVisibility(View.VISIBLE);
            binding.lockScreenPreButton.setVisibility(View.VISIBLE);
            binding.toggleLayout.setVisibility(View.VISIBLE);
            binding.lockScreenNextButton.setVisibility(View.VISIBLE);
            // isShieldPre is checked first, so a song with both flags only hides play mode and
            // previous.
            if (music.isShieldPre()) {
                binding.ivPlayMode.setVisibility(View.INVISIBLE);
                binding.lockScreenPreButton.setVisibility(View.INVISIBLE);
            } else if (music.isShieldAll()) {
                binding.ivPlayMode.setVisibility(View.INVISIBLE);
                binding.lockScreenPreButton.setVisibility(View.INVISIBLE);
                binding.toggleLayout.setVisibility(View.INVISIBLE);
                binding.lockScreenNextButton.setVisibility(View.INVISIBLE);
            }
            if (music.isShieldAllAndCollect()) {
                binding.ivCollect.setVisibility(View.INVISIBLE);
            } else {
                binding.ivCollect.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when music is null, giving the default background and a disabled collect
        // button.
        updateAlbumBackground(music);
        updateCollectState();
    }

    private void updateAlbumBackground(Music music) {
        // Both a missing song and an empty album pic URL take the default branch.
        if (music == null || ObjectUtils.isEmpty(music.getAlbumPic())) {
            binding.rootContainer.setBackgroundResource(R.drawable.lock_screen_default_bg);
            binding.ivCenterShadow.setVisibility(View.GONE);
            binding.ivBottomShadow.setVisibility(View.GONE);
            binding.albumPicBlur.setImageBitmap(null);
            // Shadow colors are reset to black_alpha_20, matching initViews, until a palette color
            // arrives.
            binding.ivBottomShadow.setBackgroundColor(getResources().getColor(R.color.black_alpha_20));
            ViewCompat.setBackgroundTintList(binding.ivCenterShadow, ColorStateList.valueOf(getResources().getColor(R.color.black_alpha_20)));
        } else {
            binding.rootContainer.setBackgroundColor(Color.BLACK);
            binding.ivCenterShadow.setVisibility(View.VISIBLE);
            binding.ivBottomShadow.setVisibility(View.VISIBLE);
            // Album art goes straight into albumPicBlur, while the palette colors follow after a
            // delay.
            showImage(binding.albumPicBlur, music.getAlbumPic(), R.drawable.notification_default_music_pic);
            scheduleBlurLoad(music.getAlbumPic());
        }
    }

    private void scheduleBlurLoad(String url) {
        //背景已经有了，就不在赋值
        if (!TextUtils.isEmpty(lastAlbumPicUrl) && lastAlbumPicUrl.equals(url)) {
            return;
        }
        pendingBlurTask = () -> loadBlurBackground(url);

        // Posted 200 ms later on ivBottomShadow, so onDestroy can remove it through the same view.
        binding.ivBottomShadow.postDelayed(pendingBlurTask, 200);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 orientation requests are dropped, matching clearFixedOrientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation);
        }

    }

    /**
     * 刷新时间
     */
    private void updateClock() {
        Time now = new Time();
        now.setToNow();
        long t = System.currentTimeMillis();
        Date d = new Date(t);
        int nHour = now.hour;
        int nMinute = now.minute;
        // Date shows month and day, such as "03月07日".
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String date = sdf.format(d);
        binding.lockScreenDateText.setText(date);
        String timeFormat = Settings.System.getString(getApplicationContext()
                .getContentResolver(), Settings.System.TIME_12_24);
        // Any setting other than "24", including none, counts as 12-hour: 15:07 becomes "03:07",
        // while in 24-hour mode it stays "15:07".
        if (!"24".equals(timeFormat))
            if (nHour > 12) {
                nHour -= 12;
            }
        String hourText, minuteText;
        // Hour and minute are zero-padded to two digits: 9 becomes "09:".
        if (nHour < 10) {
            hourText = "0" + nHour + ":";
        } else {
            hourText = nHour + ":";
        }
        if (nMinute < 10) {
            minuteText = "0" + nMinute;
        } else
            minuteText = String.valueOf(nMinute);
        String time = hourText + minuteText;
        binding.lockScreenTimeText.setText(time);
        // The weekday comes from a fresh Date rather than the time read above.
        binding.lockScreenWeekDayText.setText(getDayweek(new Date()));
    }

    /**
     * 刷新播放暂停按钮状态
     */
    private void updatePlayButton() {
        // The icon follows MusicNotifier's playing state: pause icon while playing, play icon
        // otherwise.
        if (MusicNotifier.getInstance().isPlaying()) {
            binding.toggleLayout.setImageResource(R.drawable.lock_screen_pause);
        } else {
            binding.toggleLayout.setImageResource(R.drawable.lock_screen_play);
        }
    }

    private void setupContent() {
        // step 1
        initViews();

        // step 2
        updateClock();

        // step 3
        refreshSongInfo(null);

        // step 4
        updatePlayButton();

        // step 5
        loadPlayMode();
    }

    private void setPlayModeIcon(@Nullable int type) {
        // The tag always takes the new value, but only 0, 1 and 2 change the icon; other values
        // keep the previous one.
        binding.ivPlayMode.setTag(type);
        if (type == 0) {
            binding.ivPlayMode.setImageResource(R.drawable.play_mode_icon_1);
        } else if (type == 1) {
            binding.ivPlayMode.setImageResource(R.drawable.play_mode_icon_2);
        } else if (type == 2) {
            binding.ivPlayMode.setImageResource(R.drawable.play_mode_icon_3);
        }
    }

}
