/*
 * Runs a foreground service that turns a screen-capture grant into a MediaProjection and passes it
 * to the PlaybackAudioSource singleton to build a playback recorder. The grant arrives in the
 * start intent as the "resultCode" and "resultData" extras. Both onCreate and each onStartCommand
 * first post the foreground notification, which is skipped below API level Q. Below Q, or when no
 * result data is present, the service calls notifyResult(false) and creates no recorder. If an
 * exception is thrown while the projection is obtained, createPlaybackRecorder is still called,
 * but with a null projection.
 */
package com.garmefen.flutter_audio_recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lordaren.push.audio3.PlaybackAudioSource;

public class ScreenRecordService extends Service {

    /**
     * 启动前台服务
     */
    public void startForegroundNotification() {
        // Below Q no channel or notification is created, so the service never enters the
        // foreground on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        String channelId = "MRecordService";
        String channelName = "录音服务";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true);
        channel.setShowBadge(true);
        channel.setDescription(channelId+" Notification");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // The channel must be registered before a notification that names its id is built and
        // posted.
        notificationManager.createNotificationChannel(channel);

        final Notification.Builder builder = new Notification.Builder(this, channelId)
                .setAutoCancel(false)
                .setContentTitle(channelName)
                .setContentText("录音服务正在运行...")
                .setWhen(System.currentTimeMillis());
        final Notification notification = builder.build();
        // Id 1 is used on every call, so the calls from onCreate and onStartCommand post under the
        // same notification id.
        startForeground(1, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        MediaProjection mediaProject = null;
        try {
            // A missing "resultCode" extra reads as 0. A null intent makes this line throw, and
            // the catch below then leaves the projection null.
            int resultCode = intent.getIntExtra("resultCode", 0);
            Intent resultData = intent.getParcelableExtra("resultData");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // The projection is not requested below Q; the listener is told the request failed
                // and no recorder is created.
                PlaybackAudioSource.getInstance().notifyResult(false);
                return START_STICKY;
            } else if (resultData == null) {
                PlaybackAudioSource.getInstance().notifyResult(false);
                return START_STICKY;
            }
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)getSystemService(MEDIA_PROJECTION_SERVICE);
            mediaProject = mediaProjectionManager.getMediaProjection(resultCode, resultData);
        } catch (Exception e) {
            mediaProject = null;
        }
        // Reached on success and after any caught exception, so the recorder must accept a null
        // projection.
        PlaybackAudioSource.getInstance().createPlaybackRecorder(this, mediaProject);
        // Every path returns START_STICKY, which asks the system to recreate the service if it is
        // killed.
        return START_STICKY;
    }
}
