/*
 * Builds and posts the ongoing playback notification plus a separate lock-screen notification,
 * keeping the last music, play state and tag in fields so reapplyNotification can rebuild the same
 * notification later. refreshNotification stores that state, makes sure the default channel exists
 * and posts what buildNotification returns under id 100001. buildNotification chooses either
 * custom RemoteViews layouts or a MediaStyle with action buttons, and loadAlbumArt then fills
 * cover images asynchronously. Every button is a broadcast PendingIntent to this package, caught
 * by the receiver that registerActionReceiver registers. loadCover caches one cover bitmap in
 * albumCover and calls PlayerBridge.syncNowPlaying when the URL that getCoverBitmap last asked for
 * arrives.
 */
package com.lordaren.push.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.lockscreen.AllinLockScreenActivity;
import cn.zenrevik.player.notify.NotifyReceiver;

import com.blankj.utilcode.util.RomUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.app.WidgetUpdater;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.desklyric.DeskLyricController;
import com.lordaren.push.mediasession.CollectApi;
import com.lordaren.push.mediasession.MediaSessionHolder;
import com.lordaren.push.mediasession.PlayerBridge;
import com.lordaren.push.util.DeviceChecker;
import com.lordaren.push.util.SettingsFlags;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 音乐通知管理器
 * 负责播放控制通知与锁屏通知的管理
 */
public class MusicNotifier {

    /**
     * Lazily created shared instance filled by getInstance; the public constructor can still
     * create others.
     */
    public static MusicNotifier instance = null;
    /**
     * 上下文
     */
    public final Context context;
    /**
     * 当前播放的音乐
     */
    public Music currentMusic = null;
    /**
     * 是否在播放
     */
    public boolean playing = false;
    /**
     * 封面信息
     */
    public Pair<String, Bitmap> albumCover = new Pair("", null);
    /**
     * URL that getCoverBitmap wanted but did not have ready; set to null when the cached cover is
     * used, and compared in loadCover's callback to decide whether to call syncNowPlaying.
     */
    public String pendingCoverUrl = "";
    /**
     * Tag from the last refresh, kept so reapplyNotification can rebuild with it.
     */
    public String pendingTag;
    /**
     * Uptime in milliseconds of the most recent buildNotification call.
     */
    public long lastUpdateTime = 0L;
    /**
     * Layout choice cached by useCustomLayout: 0 means not yet decided, 1 selects custom
     * RemoteViews, 2 selects the system MediaStyle.
     */
    public int styleMode = 0;
    public static final CharSequence channelName = "播放控制";
    /**
     * One receiver object, so unregister removes the same instance that registerActionReceiver
     * added.
     */
    public final NotifyReceiver receiver = new NotifyReceiver();

    /**
     * 获取当前单例对象
     *
     * @return 单例对象
     */
    public static MusicNotifier getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (MusicNotifier.class) {
                if (instance == null) {
                    instance = new MusicNotifier(AppManager.getApplication());
                }
            }
        }
        return instance;
    }

    public MusicNotifier(Context context) {
        this.context = context;
        // On API 26+ registers the channel group whose id buildNotification passes to setGroup;
        // the media session is created on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("0x1001", "play_group"));
        }

        MediaSessionHolder.INSTANCE.createMediaSession();
    }

    /**
     * 更新通知
     *
     * @param music   音乐
     * @param playing 是否在播放
     * @param tag 额外标识
     */
    public void updateNotification(Music music, boolean playing, String tag) {
        // Delegates unchanged; the tag is stored in pendingTag by refreshNotification.
        refreshNotification(music, playing, tag);
    }

    public void reapplyNotification() {
        // Repeats the last refresh from the stored fields, so icons that buildNotification reads
        // at build time, such as the lyric and collect state, are evaluated again.
        refreshNotification(currentMusic, playing, pendingTag);
    }

    public void showMusic(Music music, boolean playing) {
        // Same as updateNotification with a null tag, which also overwrites pendingTag.
        refreshNotification(music, playing, null);
    }

    public void clearNotifications() {
        // Cancels every notification posted by this app, the playback and lock-screen ones
        // included.
        cancelAllNotifications();
    }

    public void cancelLockScreenNotification() {
        // Same id that showLockScreenNotification posts under.
        cancelNotification(67494);
    }

    public boolean isPlaying() {
        return playing;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    /** API 26+ 锁屏通知专用 channel */
    @TargetApi(26)
    public NotificationChannel getLockScreenChannel() {
        NotificationManager notificationManager = getNotificationManager();
        // An existing channel is reused so changes made to it, such as its importance, survive; a
        // new one is only created when none exists.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("BdLockScreenChannel");
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel("BdLockScreenChannel", "锁屏", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationChannel;
    }

    /**
     * 展示锁屏相关通知
     */
    @TargetApi(29)
    public void showLockScreenNotification() {
        // Removes any earlier lock-screen notification before the check, so when canShowLockScreen
        // fails none is left showing.
        cancelLockScreenNotification();
        if (!canShowLockScreen()) {
            return;
        }

        // The default channel is created first because the builder names it; the dedicated
        // lock-screen channel may replace that id below.
        createChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cn.zenrevik.allin");
        if (SettingsFlags.useLockScreenChannel()) {
            // 构建渠道
            NotificationChannel lockScreenChannel = getLockScreenChannel();
            // The builder is switched to the dedicated channel only when it was obtained.
            if (lockScreenChannel != null) {
                lockScreenChannel.setSound(null, null);
                builder.setChannelId(lockScreenChannel.getId());
            }
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, AllinLockScreenActivity.class));
        // NEW_TASK is required to start an activity from a non-activity context; NO_USER_ACTION
        // marks the launch as not initiated by the user.
        int allFlags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION;
        intent.setFlags(allFlags);

        // 构建 PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // 构建可见性
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // 设置通知分组，用于多个通知之间合并显示
        builder.setGroup("BdLockScreenChannel");
        // 构建全屏 PendingIntent
        builder.setFullScreenIntent(pendingIntent, false);
        // 构建 SmallIcon
        builder.setSmallIcon(R.drawable.notification_icon);
        // 构建标题
        builder.setContentTitle("波点音乐");
        // 构建内容
        builder.setContentText("锁屏歌词");
        // 设置为静默通知
        builder.setSilent(true);
        // 构建大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon));

        // notify can fail, and send throws CanceledException if the PendingIntent was cancelled;
        // both are caught and logged instead of propagating.
        try {
            NotificationManager notificationManager = getNotificationManager();
            Notification notification = builder.build();
            notificationManager.notify(67494, notification);
            // Besides the full-screen intent, the activity is launched directly when the settings
            // flag or the device check asks for it.
            if (SettingsFlags.forceLockScreenLaunch() || DeviceChecker.needsLockScreenLaunch()) {
                pendingIntent.send();
            }
        } catch (Exception e) {
            // The stack trace is rendered into a string so it ends up in a single warn log entry.
            StringWriter writer = new StringWriter();
            PrintWriter pw =  new PrintWriter(writer);
            e.printStackTrace(pw);
            PushLog.warn("LockScreen", "pendingIntent.send error:" + writer);
        }
    }

    /**
     * 注册通知
     */
    public void registerActionReceiver() {
        // These are the actions that createActionIntent builds for the notification buttons; those
        // broadcasts carry this app's identity, so the not-exported receiver still gets them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.zenrevik.audio_player.launch_app");
        intentFilter.addAction("cn.zenrevik.audio_player.collect");
        intentFilter.addAction("cn.zenrevik.audio_player.lyric");
        intentFilter.addAction("cn.zenrevik.audio_player.exit");
        intentFilter.addAction("cn.zenrevik.audio_player.next");
        intentFilter.addAction("cn.zenrevik.audio_player.pre");
        intentFilter.addAction("cn.zenrevik.audio_player.playing");
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 注销广播
     */
    public void unregister() {
        // unregisterReceiver throws if the receiver is not registered; any exception is ignored,
        // so calling this twice or before registering has no effect.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * True unless the dedicated channel is in use and its importance differs from IMPORTANCE_LOW,
     * the value it is created with; raising or lowering it in system settings stops the
     * lock-screen notification.
     */
    public boolean canShowLockScreen() {
        if (SettingsFlags.useLockScreenChannel()) {
            NotificationChannel lockScreenChannel = getLockScreenChannel();
            return lockScreenChannel != null && lockScreenChannel.getImportance() == NotificationManager.IMPORTANCE_LOW;
        }
        return true;
    }

    /**
     * 刷新通知展示
     *
     * @param music   音乐
     * @param playing 是否在播放
     * @param tag     额外标识
     */
    public final void refreshNotification(Music music, boolean playing, String tag) {
        // State is stored before the shutdown check, so a later reapplyNotification uses these
        // values even if this call posts nothing.
        this.currentMusic = music;
        this.playing = playing;
        this.pendingTag = tag;
        if (AppManager.isShuttingDown()) {
            return;
        }
        // Any exception while building or posting is printed and swallowed, leaving whatever
        // notification was showing before.
        try {
            createChannel();
            Notification notification;
            if (currentMusic == null) {
                // With no music a placeholder is posted: fixed title, empty text, paused, not
                // collected, no rid, so the favourite icon is the disabled one.
                notification = buildNotification(null, "波点音乐", "", false, false, null, null);
            } else {
                // Only the second value of the collect-state pair is read, as the collected flag.
                Pair<Boolean, Boolean> userInfo = CollectApi.instance.getCollectState();
                boolean isCollect = userInfo.second;
                Music music1 = currentMusic;
                notification = buildNotification(music1.getAlbumPic(), music1.getName(), currentMusic.getArtist(), playing, isCollect, music1.rid, tag);
            }
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.notify(100001, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建通知
     */
    public final Notification buildNotification(String musicAlbumPic, String musicName, String artist, boolean playing, boolean collect, String rid, String tag) {
        lastUpdateTime = SystemClock.uptimeMillis();
        // The widget is only updated when there is music; its last argument is true only when both
        // shield flags are set.
        if (currentMusic != null) {
            WidgetUpdater.updateWidget(
                    context,
                    musicName,
                    artist,
                    playing,
                    currentMusic.isShieldAllAndCollect() && currentMusic.isShieldAll()
            );
        }

        // Ongoing keeps the notification from being swiped away; tapping its body sends the
        // launch_app broadcast.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cn.zenrevik.allin")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(musicName)
                .setContentText(artist)
                .setTicker(musicName)
                .setContentIntent(createActionIntent("cn.zenrevik.audio_player.launch_app"))
                .setOngoing(true)
                .setShowWhen(true)
                .setColorized(true)
                .setPriority(Notification.PRIORITY_MAX);

        RemoteViews bigRemoteView = null;
        RemoteViews remoteView = null;
        // Custom path: both sizes are bound with identical data and tinted with the title text
        // color taken from the small layout.
        if (useCustomLayout()) {
            int titleColor = TextColorFinder.findTitleColor(context, R.layout.custom_notification_view);
            bigRemoteView = new RemoteViews(context.getPackageName(), R.layout.big_custom_notification_view);
            remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
            bindRemoteViews(musicName, artist, playing, titleColor, collect, bigRemoteView, rid);
            bindRemoteViews(musicName, artist, playing, titleColor, collect, remoteView, rid);
            builder.setCustomBigContentView(bigRemoteView);
            builder.setCustomContentView(remoteView);
        } else{
            // 系统媒体样式
            MediaStyle mediaStyle = new MediaStyle();
            // Action order sets the compact indexes. With collect present the normal case gives
            // collect 0, pre 1, play 2, next 3, lyric 4, so (1, 2, 3) shows pre, play and next;
            // with shieldPre it is collect 0, play 1, next 2, giving (1, 2).
            if (currentMusic != null) {
                // 未屏蔽收藏时添加收藏按钮
                if (!currentMusic.isShieldAllAndCollect()) {
                    builder.addAction(new NotificationCompat.Action(getFavIcon(collect, rid), "", createActionIntent("cn.zenrevik.audio_player.collect")));
                }
                // No compact actions are chosen in this branch; the lyric action is still appended
                // below.
                if (currentMusic.isShieldAll()) {
                    // 全部屏蔽时，仅在同时屏蔽收藏的状态下保留播放按钮
                    if (currentMusic.isShieldAllAndCollect()) {
                        builder.addAction(new NotificationCompat.Action(getPlayPauseIcon(playing), "", createActionIntent("cn.zenrevik.audio_player.playing")));
                    }
                } else if (currentMusic.isShieldPre()) { // 屏蔽上一首
                    builder.addAction(new NotificationCompat.Action(getPlayPauseIcon(playing), "", createActionIntent("cn.zenrevik.audio_player.playing")));
                    builder.addAction(new NotificationCompat.Action(R.drawable.nowplaynext_hightcolor_normal, "", createActionIntent("cn.zenrevik.audio_player.next")));
                    mediaStyle.setShowActionsInCompactView(1, 2);
                } else { // 正常控制面板
                   builder.addAction(new NotificationCompat.Action(R.drawable.nowplaypre_hightcolor_normal, "", createActionIntent("cn.zenrevik.audio_player.pre")));
                   builder.addAction(new NotificationCompat.Action(getPlayPauseIcon(playing), "", createActionIntent("cn.zenrevik.audio_player.playing")));
                   builder.addAction(new NotificationCompat.Action(R.drawable.nowplaynext_hightcolor_normal, "", createActionIntent("cn.zenrevik.audio_player.next")));
                   mediaStyle.setShowActionsInCompactView(1, 2, 3);
                }
                // Lyric is appended after the other buttons, so it never shifts the compact
                // indexes chosen above.
                builder.addAction(new NotificationCompat.Action(getLyricIcon(), "", createActionIntent("cn.zenrevik.audio_player.lyric")));
            }
            mediaStyle.setMediaSession(MediaSessionHolder.INSTANCE.getPlaybackProvider());
            builder.setStyle(mediaStyle);
            // Uses the cached cover when it is ready, otherwise the default image, recording the
            // URL as pending for loadCover.
            builder.setLargeIcon(getCoverBitmap(musicAlbumPic));
            if (DeviceChecker.disallowColorized()) {
                builder.setColorized(false);
            }
            if (RomUtils.isOppo()) {
                builder.setSmallIcon(R.drawable.notification_white_logo);
            }
        }
        // Same group id as the channel group created in the constructor.
        builder.setGroup("0x1001");
        Notification notification = builder.build();
        // Called after build because NotificationTarget needs the built Notification to post again
        // once the image arrives; on the MediaStyle path both views are null and these calls
        // return at once.
        loadAlbumArt(musicAlbumPic, bigRemoteView, notification);
        loadAlbumArt(musicAlbumPic, remoteView, notification);
        return notification;
    }

    public final void loadAlbumArt(String url, RemoteViews rv, final Notification n) {
        if (rv == null) return;
        // An empty URL gets the bundled default image synchronously; a null result from
        // decodeBitmapSafely is passed on as is.
        if (TextUtils.isEmpty(url)) {
            rv.setImageViewBitmap(R.id.albumart, decodeBitmapSafely(context.getResources(), R.drawable.notification_default_music_pic));
        } else {
            // Glide writes the bitmap into the albumart view and posts the notification again
            // under 100001, the id refreshNotification uses.
            NotificationTarget target = new NotificationTarget(context, R.id.albumart, rv, n, 100001);
            Glide.with(context.getApplicationContext()).asBitmap().load(url).into(target);
        }
    }

    /**
     * 绑定自定义通知视图
     *
     * @param musicName     音乐的名字
     * @param artist        音乐的歌手
     * @param playing       是否是播放状态
     * @param titleColor    按钮着色使用的颜色
     * @param collect       是否是收藏
     * @param remoteViews   要绑定的视图
     * @param rid           音乐id
     */
    public final void bindRemoteViews(String musicName, String artist, Boolean playing, int titleColor, Boolean collect, RemoteViews remoteViews, String rid) {
        // 绑定文字
        remoteViews.setTextViewText(android.R.id.title, musicName);
        remoteViews.setTextViewText(R.id.artistalbum, artist);
        // 绑定播放状态
        if (playing) {
            remoteViews.setImageViewResource(R.id.playpause, R.drawable.nowplaypause_hightcolor_normal);
        } else {
            remoteViews.setImageViewResource(R.id.playpause, R.drawable.nowplayplay_hightcolor_normal);
        }
        // 绑定控制按钮可见性
        remoteViews.setViewVisibility(R.id.prev, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.playpause, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.next, View.VISIBLE);
        // All three controls were made visible above, so only the shield flags hide them:
        // shieldAll hides all three and shieldPre only prev. INVISIBLE keeps their space in the
        // layout.
        if (currentMusic != null) {
            if (currentMusic.isShieldAll()) {
                PushLog.debug("NotifyMgr", "深夜emo通知栏");
                remoteViews.setViewVisibility(R.id.prev, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.playpause, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.next, View.INVISIBLE);
            } else if (currentMusic.isShieldPre()) {
                remoteViews.setViewVisibility(R.id.prev, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.playpause, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.next, View.VISIBLE);
            }
        }
        // Collect and lyric icons reflect state at bind time and are not tinted, unlike the
        // controls below.
        remoteViews.setImageViewResource(R.id.collect, getFavIcon(collect, rid));
        remoteViews.setImageViewResource(R.id.lyric, getLyricIcon());
        // Tints the controls and the exit button with the title color found by TextColorFinder.
        remoteViews.setInt(R.id.prev, "setColorFilter", titleColor);
        remoteViews.setInt(R.id.playpause, "setColorFilter", titleColor);
        remoteViews.setInt(R.id.next, "setColorFilter", titleColor);
        remoteViews.setInt(R.id.notification_exit_button, "setColorFilter", titleColor);
        // 绑定跳转
        remoteViews.setOnClickPendingIntent(R.id.prev, createActionIntent("cn.zenrevik.audio_player.pre"));
        // Each click sends its action's broadcast to the receiver from registerActionReceiver.
        remoteViews.setOnClickPendingIntent(R.id.playpause, createActionIntent("cn.zenrevik.audio_player.playing"));
        remoteViews.setOnClickPendingIntent(R.id.next, createActionIntent("cn.zenrevik.audio_player.next"));
        remoteViews.setOnClickPendingIntent(R.id.lyric, createActionIntent("cn.zenrevik.audio_player.lyric"));
        remoteViews.setOnClickPendingIntent(R.id.collect, createActionIntent("cn.zenrevik.audio_player.collect"));
        remoteViews.setOnClickPendingIntent(R.id.notification_exit_button, createActionIntent("cn.zenrevik.audio_player.exit"));
    }

    public Bitmap getCoverBitmap(String musicAlbumPic) {
        // The cache is used only for the same URL with a loaded, unrecycled bitmap. Example:
        // asking for B while A is cached sets pendingCoverUrl to B and returns the default image;
        // an empty URL leaves pendingCoverUrl untouched.
        if (!TextUtils.isEmpty(musicAlbumPic)) {
            // 只有已加载完成且未回收的同一封面才直接使用
            if (TextUtils.equals(musicAlbumPic, albumCover.first) && albumCover.second != null && !albumCover.second.isRecycled()) {
                pendingCoverUrl = null;
                return albumCover.second;
            }
            pendingCoverUrl = musicAlbumPic;
        }
        return BitmapFactory.decodeResource(AppManager.getApplication().getResources(), R.drawable.notification_default_music_pic);
    }

    /**
     * Tries decoding up to two times when memory runs out and returns null if both attempts fail.
     */
    public final Bitmap decodeBitmapSafely(Resources resource, int resId) {
        try {
            // 尝试直接解码 Bitmap
            return BitmapFactory.decodeResource(resource, resId);
        } catch (OutOfMemoryError e) {
            try {
                // 内存不足时重试一次
                return BitmapFactory.decodeResource(resource, resId);
            } catch (OutOfMemoryError retryException) {
                // 仍失败则返回 null
                return null;
            }
        }
    }

    /**
     * 收藏图标转化
     *
     * @param collect 是否收藏
     * @param rid     音乐id
     * @return 图标资源 id
     */
    public final int getFavIcon(boolean collect, String rid) {
        // A null, empty or "0" rid gives the disabled icon whatever collect says.
        if (rid == null || rid.isEmpty() || TextUtils.equals(rid, "0")) {
            return R.drawable.notification_icon_fav_disable;
        }
        return collect ? R.drawable.notification_icon_fav : R.drawable.notification_icon_fav_normal;
    }

    public final int getLyricIcon() {
        // Locked is checked first, so a locked lyric shows the lock icon even while showing.
        if (DeskLyricController.isLocked()) {
            return R.drawable.notification_icon_lyric_lock;
        } else if (DeskLyricController.isShowing()) {
            return R.drawable.notification_icon_lyric_on;
        }
        return R.drawable.notification_icon_lyric_off;
    }

    public final int getPlayPauseIcon(boolean playing) {
        return playing ? R.drawable.nowplaypause_hightcolor_normal : R.drawable.nowplayplay_hightcolor_normal;
    }

    public void showNotification() {
        if (AppManager.isShuttingDown()) {
            return;
        }
        // Posts the placeholder without changing the stored music fields; building runs before the
        // try, so its exceptions are not caught here.
        Notification notification = buildNotification(null, "波点音乐", "", false, false, null, null);
        try {
            createChannel();
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.notify(100001, notification);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void cancelNotification(int id) {
        // Any failure to cancel is ignored.
        try {
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.cancel(id);
        } catch (Exception e) {
        }
    }

    public final void cancelAllNotifications() {
        try {
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.cancelAll();
        } catch (Exception e) {
        }
    }

    /**
     * 构建action的延期Intent
     *
     * @param action 广播动作
     * @return 发送该广播的 PendingIntent
     */
    public PendingIntent createActionIntent(String action) {
        // All actions share request code 0 but differ by Intent action, so each gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT updates an existing one, and FLAG_IMMUTABLE is
        // required when targeting API 31+.
        return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean isMotorola() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // Case-insensitive substring check on brand or manufacturer, either one being enough.
        return (brand != null && brand.toLowerCase().contains("motorola")) || (manufacturer != null && manufacturer.toLowerCase().contains("motorola"));
    }

    /**
     * 创建 channel
     */
    public void createChannel() {
        // Creates the default channel once with low importance and no sound; later calls find it
        // and do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager();
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("cn.zenrevik.allin");
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel("cn.zenrevik.allin", MusicNotifier.channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public final boolean useCustomLayout() {
        // Decided on the first call and then cached: a Motorola device gives 1, every other path
        // gives 2.
        if (styleMode == 0) {
            if (isMotorola()) {
                styleMode = 1;
            } else if (DeviceChecker.detectNotificationStyle()) {
                styleMode = 2;
            } else {
                styleMode = 2;
            }
        }

        return styleMode == 1;
    }

    public static NotificationManager getNotificationManager() {
        // Uses the application context, so it works before any instance exists and from the static
        // context.
        return (NotificationManager) AppManager.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void loadCover(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Skips empty URLs and the URL already cached or being loaded, because albumCover's first
        // value is set before the load finishes.
        if (url.equals(albumCover.first)) return;
        // With the bitmap cleared here, getCoverBitmap returns the default image until the load
        // completes.
        albumCover = new Pair(url, null);
        Glide
                .with(context.getApplicationContext())
                .asBitmap()
                .override(400, 400)
                .apply(new RequestOptions().override(400, 400))
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Recycles the bitmap held at that moment before replacing the cache
                        // entry.
                        if (albumCover != null && albumCover.second != null) {
                            albumCover.second.recycle();
                        }
                        albumCover = new Pair<>(url, resource);
                        // Syncs only when a build asked for this URL and got the default image, so
                        // the notification can take up the loaded cover.
                        if (url.equals(pendingCoverUrl)) {
                            PlayerBridge.syncNowPlaying();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
