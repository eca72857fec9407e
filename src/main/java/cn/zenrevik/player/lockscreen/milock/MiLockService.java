/*
 * Mirrors player state onto the legacy lock-screen remote control. onCreate runs init, which
 * requests music audio focus and registers both a media-button receiver and a RemoteControlClient
 * whose broadcast intent targets HeadsetControlReceiver. It then pushes the current metadata if
 * playback is already running and subscribes playerObserver to play-control events. The observer
 * maps each event to a client playback state, and onDestroy releases the registrations. Metadata
 * is written asynchronously, after Glide finishes loading the album art.
 */
package cn.zenrevik.player.lockscreen.milock;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteControlClient.MetadataEditor;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.playcontrol.HeadsetControlReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.playback.PlayControl;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.listener.PlayerListener;

/**
 * 适配小米手机锁屏播放控制的服务
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MiLockService extends Service {

    /**
     * Names HeadsetControlReceiver. The media-button registration and the client's pending intent
     * both point at it.
     */
    public ComponentName mediaButtonReceiver;


    public AudioManager audioManager;

    public RemoteControlClient remoteClient;
    /**
     * Kept so that onDestroy can abandon focus with the same listener instance that requested it.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener;

    public PlayControl player;

    /**
     * Every callback writes to remoteClient, so init must create it before this observer is
     * attached. Only play start refreshes metadata, because that is when the track may change;
     * continue and pause only change the state.
     */
    public PlayControlObserver playerObserver = new PlayerListener() {
        @Override
        public void onStop(Music pre, int oldStatus, int newStatus, boolean notifyToUI) {
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        }

        @Override
        public void onPlayStart() {
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            refreshMetadata();
        }

        @Override
        public void onContinue() {
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }

        @Override
        public void onPause() {
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }

    };

    public final void init() {

        player = ConfigManager2.getPlayControl();

        String packageName = getPackageName();

        mediaButtonReceiver = new ComponentName(packageName,
                HeadsetControlReceiver.class.getName());

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Every case of the focus listener just breaks, so focus changes do not affect playback
        // from here.
        audioManager.requestAudioFocus(
                focusListener
                        = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                // 获得Audio Focus
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                // 失去Audio Focus，并将会持续很长的时间
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                // 暂时失去Audio Focus，但是将会在很短的时间内重新获得
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                // 暂时失去Audio Focus，并会"duck"
                                break;
                            default:
                        }
                    }
                }
                , AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);

        intent.setComponent(mediaButtonReceiver);

        // Media-button presses from the lock screen arrive as this ACTION_MEDIA_BUTTON broadcast,
        // sent to the receiver component.
        PendingIntent broadCast = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

        remoteClient = new RemoteControlClient(broadCast);

        audioManager.registerRemoteControlClient(remoteClient);

        // These flags decide which transport buttons the lock screen shows: play, pause, toggle,
        // next and previous. Stop is not among them.
        remoteClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // init must run first because the code below and the observer both write to remoteClient.
        // If playback began before the service started, its start event has already passed, so the
        // metadata and the playing state are pushed by hand here.
        init();
        if (ConfigStore.PlayState.PLAYING == player.getPlayStatus()) {
            refreshMetadata();
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
        TaskScheduler.attachMessage(EventKey.OBSERVER_PLAYCONTROL, playerObserver);
    }

    @Override
    public void onDestroy() {
        // STOPPED is set while the client is still registered. Then each registration made in init
        // is released, ending with the observer detach.
        remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);

        audioManager.unregisterRemoteControlClient(remoteClient);

        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

        audioManager.abandonAudioFocus(focusListener);
        TaskScheduler.detachMessage(EventKey.OBSERVER_PLAYCONTROL, playerObserver);
    }

    public final void refreshMetadata() {
        // With no current track nothing is written, and the client's existing metadata stays as it
        // was.
        Music music = player.getNowPlayingMusic();
        if (music != null) {
            pushMetadata(music);
        }
    }

    public final void pushMetadata(final Music music) {

        String logMessage = "MiLockService name :" + music.getName();
        // Loading is asynchronous. The final music reference is read in whichever callback Glide
        // invokes, possibly well after this method returns.
        Glide.with(AppManager.getApplication()).asBitmap().load(music.getAlbumPic()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Passing true starts from empty metadata, so fields from the previous track do
                // not linger. Artwork is set only when the bitmap is present and not recycled.
                MetadataEditor editor = remoteClient.editMetadata(true);
                editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, music.getName());
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, music.getAlbum());
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, music.getArtist());
                editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, music.getDur());
                if (resource != null && !resource.isRecycled()) {
                    editor.putBitmap(MetadataEditor.BITMAP_KEY_ARTWORK, resource);
                }
                editor.apply();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                MetadataEditor editor = remoteClient.editMetadata(true);
                editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, music.getName());
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, music.getAlbum());
                editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, music.getArtist());
                editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, music.getDur());
                // The text fields match the success path. Default artwork is used only when Glide
                // supplied an error drawable; otherwise the track has no artwork.
                if (errorDrawable != null) {
                    editor.putBitmap(MetadataEditor.BITMAP_KEY_ARTWORK, BitmapFactory.decodeResource(getResources(), R.drawable.notification_default_music_pic));
                }
                editor.apply();
            }
        });
    }
}
