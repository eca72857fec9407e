/*
 * Bridges Flutter preload API calls to preload proxies made by TPP2PProxyFactory, keeping each
 * proxy and its PreloadListener in two maps keyed by the id the caller supplies.
 * createPreloadManager must run first for an id. The other methods look the proxy up, and when it
 * is absent they do nothing or return 0, false or a fixed message. Start calls convert the Flutter
 * download parameters with ParamConverter and record the returned task id on that id's listener.
 * Every listener shares one EventSinkHolder, which the event channel fills when Dart listens and
 * clears on cancel.
 */
package com.lordaren.push.thumbplayer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory;
import com.lordaren.push.thumbplayer.PlayerMessages.DownloadParamMessage;
import com.lordaren.push.thumbplayer.PlayerMessages.PreloadApi;
import com.lordaren.push.utils.EventSinkHolder;
import com.lordaren.push.util.ParamConverter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadPlugin implements PreloadApi {
  public Context context;
  public BinaryMessenger messenger;
  public EventChannel eventChannel;
  /**
   * One holder is shared by every listener, so events from all proxies go out on the single
   * PreloadEvents stream.
   */
  public final EventSinkHolder sinkHolder = new EventSinkHolder();
  // key is proxy id , value is listener
  public Map<Long, PreloadListener> listeners;
  /**
   * Keyed like listeners; both maps are filled in createPreloadManager and emptied in
   * releasePreloadManager, so each stored proxy has a listener.
   */
  public Map<Long, ITPPreloadProxy> proxies;

  public PreloadPlugin(Context context, BinaryMessenger messenger) {
    this.context = context;
    this.messenger = messenger;
    proxies = new HashMap<>();
    listeners = new HashMap<>();

    // eventChannel
    eventChannel = new EventChannel(this.messenger, "flutter.io/FTPPlayer/PreloadEvents");
    eventChannel.setStreamHandler(
        new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object listenerArguments, EventChannel.EventSink eventSink) {
            // The sink is stored in the shared holder, so listeners created before or after Dart
            // subscribes all use the current sink.
            sinkHolder.setEventSink(eventSink);
          }
          @Override
          public void onCancel(Object listenerArguments) {
            sinkHolder.setEventSink(null);
          }
        });
  }

  @Override
  public void pushEvent(@NonNull Long _id, @NonNull Long event) {
    ITPPreloadProxy proxy = proxies.get(_id);
    if (proxy != null) {
      proxy.pushEvent(event.intValue());
    }
  }

  @Override
  public void releasePreloadManager(@NonNull Long _id) {
    ITPPreloadProxy proxy = proxies.get(_id);
    if (proxy != null) {
      // The listener is cleared on the proxy before both map entries are dropped.
      proxy.setPreloadListener(null);
      proxies.remove(_id);
      listeners.remove(_id);
    }
  }

  @NonNull
  @Override
  public String errorCodeString(@NonNull Long _id, @NonNull Long errorCode) {
    ITPPreloadProxy proxy = proxies.get(_id);
    if (proxy != null) {
      return proxy.getPlayErrorCodeStr(errorCode.intValue());
    }
    return "proxy is null";
  }

  @Override
  public void stopPreload(@NonNull Long _id, @NonNull Long taskID) {
    ITPPreloadProxy proxy = proxies.get(_id);
    if (proxy != null) {
      proxy.stopPreload(taskID.intValue());
    }
  }

  @NonNull
  @Override
  public Boolean isServiceAvailable(@NonNull Long _id) {
    ITPPreloadProxy proxy = proxies.get(_id);
    if (proxy != null) {
      return proxy.isAvailable();
    }
    return false;
  }

  @NonNull
  @Override
  public Long createPreloadManager(@NonNull Long _id) {
    // A repeat call with an existing id returns it without building a second proxy, so the first
    // proxy and listener stay in use.
    if (proxies.containsKey(_id)) {
      return _id;
    } else {
      ITPPreloadProxy proxy = TPP2PProxyFactory.createPreloadManager(context, _id.intValue());
      PreloadListener listener = new PreloadListener(sinkHolder, _id.intValue());
      proxy.setPreloadListener(listener);
      proxies.put(_id, proxy);
      listeners.put(_id, listener);
    }
    return _id;
  }

  @Override
  public @NonNull Long startClipPreload(@NonNull Long _id, @NonNull String url, @NonNull List<DownloadParamMessage> downloadParam) {
    ITPPreloadProxy proxy = proxies.get(_id);
    // 0 is returned when no proxy is registered for the id.
    long taskID = 0;
    if (proxy != null) {
      ArrayList<TPDownloadParamData> params = new ArrayList<>();
      // Messages are converted in list order; an empty list starts the clip preload with an empty
      // parameter list.
      for (DownloadParamMessage model : downloadParam) {
          TPDownloadParamData param = ParamConverter.toDownloadParamData(model);
        params.add(param);
      }
      taskID = proxy.startClipPreload(url, params);
      PreloadListener listener = listeners.get(_id);
      // The listener holds one task id, narrowed to int, so a later start on the same manager
      // replaces the earlier task's id.
      listener.taskId = (int) taskID;
    }
    return taskID;
  }

  @Override
  public @NonNull Long startPreload(@NonNull Long _id, @NonNull String url, @NonNull DownloadParamMessage downloadParam, @Nullable Map<String, String> httpHeaderMap) {
    ITPPreloadProxy proxy = proxies.get(_id);
    long taskID = 0;
    if (proxy != null) {
        TPDownloadParamData param = ParamConverter.toDownloadParamData(downloadParam);
      // httpHeaderMap may be null and is passed to the proxy as given.
      taskID = proxy.startPreload(url, param, httpHeaderMap);
      PreloadListener listener = listeners.get(_id);
      listener.taskId = (int) taskID;
    }
    return taskID;
  }
}
