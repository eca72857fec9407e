/*
 * Entry point to the lock screen: a broadcast receiver for screen-off, screen-on and user-present
 * events. Each action string is first forwarded to the Flutter event sink when one is set, and
 * ScreenObserver instances are notified through TaskScheduler. On screen off, if lockScreenEnabled
 * and music is playing, the lock screen is launched either as a notification or as
 * AllinLockScreenActivity. User present cancels that notification. Registration goes through
 * static methods guarded by a static flag, so repeated calls register only once.
 */
package cn.zenrevik.player.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.observer.ScreenObserver;
import com.lordaren.push.util.SettingsFlags;

import io.flutter.plugin.common.EventChannel;

/*
锁屏界面广播接收者(即锁屏界面的入口)
*/
public class LockScreenReceiver extends BroadcastReceiver {
  /**
   * A single shared instance, so unregister removes the same object that register added.
   */
  public static final BroadcastReceiver receiver = new LockScreenReceiver();
  public static boolean registered = false;

  public static boolean registerScreenReceiver(Context context) {
    if (!registered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      filter.setPriority(Integer.MAX_VALUE);
      context.registerReceiver(receiver, filter);
      // Returns true only on the call that actually registers.
      registered = true;
      return true;
    }
    return false;
  }

  public static void unregisterScreenReceiver(Context context) {
    if (registered) {
      try {
        // Any failure, for example the receiver not being registered with this context, is
        // ignored, and the flag is reset either way.
        context.unregisterReceiver(receiver);
      } catch (Exception e) {
        // ignore
      }
      registered = false;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    final EventChannel.EventSink sink = ScreenViewPlugin.eventSink;
    if (sink != null) {
      // The sink receives the raw action for every broadcast, before it is handled.
      sink.success(action);
    }
    try {

      if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        TaskScheduler.notifyObservers(EventKey.OBSERVER_SCREEN, new TaskScheduler.Caller<ScreenObserver>() {
          @Override
          public void call() {
            ob.onScreenOff();
          }
        });
        // Playback counts as active if either the player or the notifier reports it.
        boolean musicPlaying = ConfigManager2.getPlayer().isPlaying() || MusicNotifier.getInstance().isPlaying();
        if (lockScreenEnabled && musicPlaying){
          launchLockScreen(context);
        }
      } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        TaskScheduler.notifyObservers(EventKey.OBSERVER_SCREEN, new TaskScheduler.Caller<ScreenObserver>() {
          @Override
          public void call() {
            ob.onScreenOn();
          }
        });
      } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        TaskScheduler.notifyObservers(EventKey.OBSERVER_SCREEN, new TaskScheduler.Caller<ScreenObserver>() {
          @Override
          public void call() {
            ob.onUserPresent();
          }
        });
        // Once the user unlocks, the lock-screen notification is removed.
        MusicNotifier.getInstance().cancelLockScreenNotification();

      }
    } catch (Exception e) {
      // Exceptions are printed and not rethrown, so onReceive returns normally.
      e.printStackTrace();
    }
  }

  /**
   * 唤起锁屏界面
   */
  public final void launchLockScreen(Context context) {
    // Returns early while the lock-screen Activity reports itself alive, so a second one is not
    // launched.
    if (AllinLockScreenActivity.sIsAlive) {
      return;
    }
    // 满足条件时通过发送通知进入锁屏界面
    if (SettingsFlags.isNotificationLockScreen() && MusicNotifier.getInstance().canShowLockScreen()) {
      MusicNotifier.getInstance().showLockScreenNotification();
    } else {
      Intent intent = new Intent(context, AllinLockScreenActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is required when starting an Activity from a non-Activity context
      // such as a receiver's.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
              Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      context.startActivity(intent);
    }
  }

  // 这里控制默认锁屏界面，不需要锁屏界面可以直接设置false。
  public static boolean lockScreenEnabled = true;

}
