/*
 * Drives one liveness-check WebSocket session by turning SDK events (init, config, action frames,
 * reflection frames, device data, end of check) into serialized protobuf requests sent over a
 * WsLink. Each public request or queue method posts a private send method to a single-thread
 * executor, so messages leave in the order they were submitted and the frame counters are only
 * changed on that thread. Each send method serializes its message, wraps it with
 * wsLink.wrapRequest under a method name, and may encrypt it through livenessConfig. It then
 * prefixes one byte with packMessage and sends the result. Build or encryption failures are
 * reported through netManager.notifyError with the failing message name, and release tears the
 * link down once the stage ends.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.text.TextUtils;

import com.tencent.youtu.sdkkitframework.liveness.common.LivenessContext;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessStats;
import com.tencent.youtu.sdkkitframework.liveness.net.NetManager;
import com.tencent.youtu.sdkkitframework.liveness.net.WsLink;
import com.tencent.youtu.ytagreflectlivecheck.ReflectResult;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.RawImgData;
import com.lordaren.push.dd.a0;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import trpc.engine.yishan_websocket.YishanWebsocket;

public class LivenessWsSession extends LivenessStage {
   /**
    * Listener created with a reference back to this session.
    */
   public final WsLink.WsListener callback;
   public final SessionParams config;
   /**
    * Set elsewhere and checked by release; it is only cleared inside release, after the link is
    * closed or cancelled.
    */
   public boolean connected;
   /**
    * Chooses in release whether the socket is cancelled outright or closed with a normal close
    * frame.
    */
   public boolean cancelOnRelease;
   public WsLink wsLink;
   public NetManager netManager;
   public ExecutorService sendExecutor;
   public ExecutorService asyncExecutor;
   /**
    * Each counter below is incremented inside a send method that runs on sendExecutor, so all of
    * them are updated on one thread.
    */
   public final AtomicBoolean released = new AtomicBoolean(false);
   public int testFrameNo;
   public int actionFrameNo;
   public int reflectFrameNo;
   public long sessionStartTime;
   public long lastActivityTime = 0L;
   public YishanWebsocket.SendFarCloseFrameEnd.Builder frameEndBuilder;
   /**
    * Guards sendEndLive so that once an end-live request has gone out, later calls return without
    * sending another.
    */
   public final AtomicBoolean endLiveSent = new AtomicBoolean(false);
   /**
    * Running totals of encrypted payload bytes, used only for the size logs.
    */
   public long actionFrameBytes = 0;
   public long reflectFrameBytes = 0;

   public LivenessWsSession(SessionParams params, LivenessContext context) {
      super(context);
      this.callback = new SessionTask(this);
      this.config = params;
      this.wsLink = new WsLink();
      this.netManager = new NetManager();
      // One core and one maximum thread with an unbounded queue, so tasks run strictly one after
      // another in FIFO order. With core-thread timeout allowed, the worker exits after 500000 ms
      // idle and a new one starts on the next task.
      ThreadPoolExecutor sendPool = new ThreadPoolExecutor(1, 1, 500000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
      sendPool.allowCoreThreadTimeOut(true);
      this.sendExecutor = sendPool;
      ThreadPoolExecutor asyncPool = new ThreadPoolExecutor(1, 1, 500000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
      asyncPool.allowCoreThreadTimeOut(true);
      this.asyncExecutor = asyncPool;

      // A failure to set the encryption type is only logged, so the session is still constructed.
      try {
         this.livenessConfig.initEncryptType(params.encryptType);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】init encrypt error", e);
      }
   }

   @Override
   public void release() {
      super.release();
      LivenessLog.log("f", (Object) "【WS】release");
      // The socket is closed or cancelled only if a link exists and the session was marked
      // connected.
      if (this.connected && this.wsLink != null) {
         if (this.cancelOnRelease) {
            LivenessLog.debug("f", "【WS】cancel");
            // The canceled flag is set before cancel() so WsLink can tell this teardown apart from
            // a failure.
            this.wsLink.canceled = true;
            this.wsLink.webSocket.cancel();
            LivenessLog.log("c", (Object) "【WS】cancelWSLink");
         } else {
            LivenessLog.debug("f", "【WS】close");
            // 1000 is the standard WebSocket status code for normal closure.
            this.wsLink.webSocket.close(1000, "liveClose");
            LivenessLog.log("c", (Object) "【WS】closeWSLink");
         }

         this.connected = false;
      }

      // Dropping the listener and the callback map detaches this session from link and network
      // events after release.
      if (this.wsLink != null) {
         this.wsLink.listener = null;
      }

      if (this.netManager.callbackMap != null) {
         this.netManager.callbackMap.clear();
         this.netManager.callbackMap = null;
      }

   }

   private void sendTestFrame(final byte[] bytes) {
      LivenessLog.debug("f", "【WS】sendTestFrame");
      // The frame number is pre-incremented, so the first test frame carries 1.
      YishanWebsocket.SendTestFrame msg = YishanWebsocket.SendTestFrame.newBuilder().setTimestamp(System.currentTimeMillis()).setFrameNo(++this.testFrameNo).setFrameBuffer(a0.g(bytes)).build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendTestFrame");

      try {
         byte[] to = this.livenessConfig.encrypt(req);
         // Prefix 2 marks a body that went through livenessConfig.encrypt; prefix 1 is used for
         // bodies sent as wrapped only.
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendTestFrame make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendTestFrame");
            }
         });
      }

   }

   private void sendLog(String log) {
      LivenessLog.debug("f", "【WS】sendLogReq");
      // The log request carries the session token and is sent with prefix 1, without
      // livenessConfig.encrypt.
      YishanWebsocket.SendLog msg = YishanWebsocket.SendLog.newBuilder().setLog(log).setToken(this.config.token).build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendLog");

      try {
         byte[] raw = this.packMessage(1, req);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendLogReq make data fail", e);
         byte[] raw = this.packMessage(1, req);
         this.wsLink.send(raw);
      }

   }

   private void sendLiveConfig() {
      LivenessLog.debug("f", "【WS】STEP3 - sendLiveConfigReq");

      try {
         // The transport key and IV are each encrypted with wrapKey, and the frame width and
         // height come from SdkSettings.frameConfig. The request is then sent with prefix 1 rather
         // than through livenessConfig.encrypt.
         byte[] encryptedKey = this.livenessConfig.cipher.encrypt(this.livenessConfig.wrapKey, this.livenessConfig.transKey);
         byte[] encryptedIv = this.livenessConfig.cipher.encrypt(this.livenessConfig.wrapKey, this.livenessConfig.transIv);
         YishanWebsocket.LiveConfReq msg = YishanWebsocket.LiveConfReq.newBuilder().setEncryptedKey(a0.g(encryptedKey)).setIv(a0.g(encryptedIv)).setWidth(SdkSettings.frameConfig.frameWidth).setHeight(SdkSettings.frameConfig.frameHeight).build();
         byte[] buffer = msg.toByteArray();
         byte[] req = this.wsLink.wrapRequest(buffer, 1, "LiveConf");
         byte[] raw = this.packMessage(1, req);
         this.wsLink.send(raw);
      } catch (Exception e) {
         // Any exception while encrypting or building is reported with the tag "LiveConf"; nothing
         // is sent in that case.
         LivenessLog.log("f", "【WS】sendLiveConfigReq make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "LiveConf");
            }
         });
      }

   }

   private void sendInit() {
      LivenessLog.debug("f", "【WS】STEP1 - sendWSInitReq");
      // The first request of the session, which carries the token, data, version and encryption
      // type from SessionParams. It is sent with prefix 1.
      YishanWebsocket.InitReq msg = YishanWebsocket.InitReq.newBuilder().setToken(this.config.token).setData(a0.g(this.config.data)).setVersion(this.config.version).setEncryptType(this.config.encryptType).build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "Init");
      byte[] init = this.packMessage(1, req);
      this.wsLink.send(init);
   }

   public void finishActionFrame() {
      // lastActivityTime is stamped on the caller's thread at once, before the queued send runs.
      this.lastActivityTime = System.currentTimeMillis();
      this.sendExecutor.execute(() -> {
         this.sendActionFrameEnd();
      });
   }

   public void requestFrameConf() {
      this.sendExecutor.execute(() -> {
         this.sendFrameConf();
      });
   }

   public void requestLiveConfig() {
      this.sendExecutor.execute(() -> {
         this.sendLiveConfig();
      });
   }

   public void startInitStep() {
      // The cipher version is set on the caller's thread before sendInit is queued.
      this.livenessConfig.cipher.version = this.config.version;
      this.sendExecutor.execute(() -> {
         this.sendInit();
      });
   }

   private void sendFrameConf() {
      LivenessLog.debug("f", "【WS】STEP6 sendFrameConfReq");
      // An empty FrameConfReq; only the method name and the encryption set it apart.
      YishanWebsocket.FrameConfReq msg = YishanWebsocket.FrameConfReq.newBuilder().build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "FrameConf");

      try {
         byte[] to = this.livenessConfig.encrypt(req);
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendFrameConfReq make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "FrameConf");
            }
         });
      }

   }

   public void requestLog(final String log) {
      this.sendExecutor.execute(() -> {
         this.sendLog(log);
      });
   }

   private void sendActionFrameEnd() {
      LivenessLog.debug("f", "【WS】STEP9 - sendActionFrameEnd");
      // An empty marker message telling the server that action frames are finished. It is queued
      // behind any action frames already submitted.
      YishanWebsocket.SendActionFrameEnd msg = YishanWebsocket.SendActionFrameEnd.newBuilder().build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendActionFrameEnd");

      try {
         byte[] to = this.livenessConfig.encrypt(req);
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendActionFrameEnd make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendActionFrameEnd");
            }
         });
      }

   }

   public void requestTestFrame(final byte[] bytes) {
      // Test frames are queued only while testFrameNo is below livenessConfig.encryptType. The
      // counter is checked here but increments later on the send thread, so frames already queued
      // are not counted yet.
      if (this.testFrameNo < this.livenessConfig.encryptType) {
         this.sendExecutor.execute(() -> {
            this.sendTestFrame(bytes);
         });
      }

   }

   private void sendBestFrame(final byte[] bytes) {
      LivenessLog.debug("f", "【WS】sendBestFrame");
      // The best frame goes out as the front-face frame field, with no frame number or timestamp.
      YishanWebsocket.SendBestFrame msg = YishanWebsocket.SendBestFrame.newBuilder().setFrontFaceFrame(a0.g(bytes)).build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendBestFrame");

      try {
         byte[] to = this.livenessConfig.encrypt(req);
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendBestFrame make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendBestFrame");
            }
         });
      }

   }

   public void queueReflectFrame(final byte[] data, final long captureTime, final int x, final int y) {
      // reflectFrameNo is read here on the caller's thread, so the log shows the count before this
      // frame and any still-queued frames are sent.
      LivenessLog.debug("f", "【WS】sendReflectFrame: " + this.reflectFrameNo);
      this.sendExecutor.execute(() -> {
         this.sendReflectFrame(data, captureTime, x, y);
      });
   }

   public void queueBestFrame(final byte[] bytes) {
      this.sendExecutor.execute(() -> {
         this.sendBestFrame(bytes);
      });
   }

   public void queueDeviceExtra(final String text) {
      this.sendExecutor.execute(() -> {
         this.sendDeviceExtraData(text);
      });
   }

   /**
    * Because the executor is FIFO, the reflect-end request runs after every reflect frame queued
    * before it.
    */
   public void endReflect(final ReflectResult result) {
      this.lastActivityTime = System.currentTimeMillis();
      LivenessStats.record("ws_net_end_live_state");
      this.sendExecutor.execute(() -> {
         this.sendReflectFrameEnd(result);
      });
   }

   private void sendDeviceExtraData(String text) {
      LivenessLog.debug("f", "【WS】STEP12 - sendDeviceExtraData");
      // A null text is sent as an empty string.
      YishanWebsocket.SendExtraData msg = YishanWebsocket.SendExtraData.newBuilder().setDeviceExtraData(text == null ? "" : text).build();
      byte[] buffer = msg.toByteArray();
      int code = 0;
      byte[] data = this.wsLink.wrapRequest(buffer, 1, "SendExtraData");

      try {
         byte[] raw = this.livenessConfig.encrypt(data);
         raw = this.packMessage(2, raw);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendDeviceExtraData make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendExtraData");
            }
         });
      }

      // Code stays 0 unless extra data is required and the text is null or empty. In that case
      // end-live reports -1000013.
      if (this.livenessConfig.extraDataRequired && TextUtils.isEmpty(text)) {
         code = -1000013;
      }

      // End-live is sent after the extra-data attempt even when building or encrypting that data
      // failed.
      this.sendEndLive(code, "");
   }

   public void queueActionFrame(final byte[] data, final int action, final boolean isVideo) {
      this.sendExecutor.execute(() -> {
         this.sendActionFrame(action, isVideo, data);
      });
   }

   private void sendActionFrame(int action, boolean isVideo, byte[] data) {
      LivenessLog.debug("f", "【WS】STEP8 - sendActionFrame:" + action);
      YishanWebsocket.SendActionFrame msg = null;
      // Video frames neither advance actionFrameNo nor carry a frame number. Still frames are
      // numbered 1, 2, 3 in send order.
      if (isVideo) {
         msg = YishanWebsocket.SendActionFrame.newBuilder().setFrame(a0.g(data)).setAction(action).setIsVideo(isVideo).build();
      } else {
         ++this.actionFrameNo;
         msg = YishanWebsocket.SendActionFrame.newBuilder().setFrame(a0.g(data)).setAction(action).setIsVideo(isVideo).setFrameNo(this.actionFrameNo).build();
      }

      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendActionFrame");

      try {
         byte[] to = this.livenessConfig.encrypt(req);
         // Encrypted sizes accumulate. For example, three frames of 51200 bytes each log 150.0KB
         // with count equal to actionFrameNo.
         actionFrameBytes += to.length;
         LivenessLog.log("f", (Object) ("[SIZE]action frame total size:" + (actionFrameBytes / 1024.0f) + "KB,count:" + actionFrameNo));
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendActionFrame make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendActionFrame");
            }
         });
      }

   }

   private void sendReflectFrame(byte[] data, long captureTime, int x, int y) {
      // Counted before building, so FrameNum in the reflect-end request equals the number of
      // reflect frames this method has processed.
      ++this.reflectFrameNo;
      YishanWebsocket.SendReflectFrame msg = YishanWebsocket.SendReflectFrame.newBuilder()
              .setFrame(a0.g(data)).setCaptureTime(captureTime).setX(x).setY(y).build();

      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendReflectFrame");

      try {
         byte[] to = this.livenessConfig.encrypt(req);
         reflectFrameBytes += to.length;
         LivenessLog.log("f", (Object) ("[SIZE]reflect  frame total size:" + (reflectFrameBytes / 1024.0f) + "KB,count:" + reflectFrameNo));
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendReflectFrame make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendReflectFrame");
            }
         });
      }

   }

   private void sendReflectFrameEnd(ReflectResult result) {
      LivenessLog.debug("f", "【WS】STEP11 - sendReflectFrameEnd");
      List<Long> startChangePointTime = new ArrayList<>();
      // The change-point times are boxed into a List<Long> because the builder's addAll takes an
      // iterable.
      for (long time : result.changePointTimeList) {
         startChangePointTime.add(time);
      }

      int startReflectFrameIdx = 0;
      int endReflectFrameIdx = 0;

      // Crop indices are only reported when frames are not uploaded one by one and shortening is not disabled
      if (!SdkSettings.reflectConfig.uploadReflectFrames && livenessConfig.reflectImagesShortenStrategy != 1) {
         startReflectFrameIdx = result.startReflectIndex;
         endReflectFrameIdx = result.endReflectIndex;
      }
      // FrameNum is read from reflectFrameNo on the send thread after all earlier queued reflect
      // frames have run.
      YishanWebsocket.SendReflectFrameEnd msg = YishanWebsocket.SendReflectFrameEnd.newBuilder().setBeginTime(result.beginTime).setChangePointTime(result.changePointTime).setOffSetSys(result.offsetSys).setConfigBegin(result.configBegin).setLandMarkNum(result.landmarkNum).setWidth(result.width).setHeight(result.height).setLog(new String(result.log)).setFrameNum(reflectFrameNo).setStartReflectIndex(startReflectFrameIdx).setEndReflectIndex(endReflectFrameIdx).addAllChangePointTimeList(startChangePointTime).build();
      // The logged list length is result.frames.length, which may include frames skipped for empty
      // buffers in onReflectData.
      LivenessLog.log("f", (Object) ("[SIZE]reflection start frame index:" + startReflectFrameIdx + ",end frame index:" + endReflectFrameIdx + ",after crop frame list:" + result.frames.length));
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "SendReflectFrameEnd");
      try {
         byte[] to = this.livenessConfig.encrypt(req);
         byte[] raw = this.packMessage(2, to);
         this.wsLink.send(raw);
      } catch (Exception e) {
         LivenessLog.log("f", "【WS】sendReflectFrameEnd make data fail: ", e);
         this.netManager.notifyError(-1000015, new HashMap<String, Object>() {
            {
               this.put("make_data_error", "SendReflectFrameEnd");
            }
         });
      }

   }

   /**
    * Runs on whichever thread calls it: directly from a public caller, or on the send thread when
    * reached from sendDeviceExtraData.
    */
   public void sendEndLive(int code, String desc) {

      // The flag is checked and then set, so the first caller to get past this check sends the
      // request.
      if (this.endLiveSent.get()) {
         return;
      }
      this.endLiveSent.set(true);

      LivenessLog.debug("f", "【WS】STEP13 - sendEndLive");
      YishanWebsocket.EndLiveReq msg = YishanWebsocket.EndLiveReq.newBuilder().setCode(code).setMsg(desc).build();
      byte[] buffer = msg.toByteArray();
      byte[] req = this.wsLink.wrapRequest(buffer, 1, "EndLive");
      // End-live is sent with prefix 1, without livenessConfig.encrypt.
      byte[] raw = this.packMessage(1, req);
      this.wsLink.send(raw);
   }

   @Override
   public void onReflectData(ReflectResult result, String errorInfo, boolean isWaitTimeOut) {
      super.onReflectData(result, errorInfo, isWaitTimeOut);
      // Reflection data is forwarded only when showVideoAction is set; otherwise the parent
      // handling is all that runs.
      if (this.livenessConfig.showVideoAction) {
         LivenessLog.debug("f", "【WS】STEP10 - setActionReflectReq count:" + result.frames.length);

         // Frames are uploaded one by one only when uploadReflectFrames is on. Null or empty
         // buffers are skipped and do not advance reflectFrameNo.
         if (SdkSettings.reflectConfig.uploadReflectFrames) {
            for (int i = 0; i < result.frames.length; i++) {
               RawImgData rawData = result.frames[i];
               byte[] arr = rawData.frameBuffer;
               if (arr != null && arr.length > 0) {
                  this.queueReflectFrame(arr, rawData.captureTime, rawData.x, rawData.y);
               }
            }
         }
         // The end request is queued after the frames, so it follows them on the wire.
         this.endReflect(result);
      }
   }


   /**
    * Builds a new array one byte longer than the body, with the magic byte first. For example,
    * magic 2 and a 3-byte body [a,b,c] give [2,a,b,c]. A null body throws.
    */
   public final byte[] packMessage(int magic, byte[] body) {
      ByteBuffer wrap = ByteBuffer.wrap(new byte[1 + body.length]);
      wrap.put((byte) magic);
      wrap.put(body);
      return wrap.array();
   }

   /**
    * Builds a JSON report with a fixed log type, the tag as state and the elapsed milliseconds. If
    * a put fails, the error is logged and whatever keys were already added are returned.
    */
   public String makeUseTimeLog(String tag, long time) {
      JSONObject json = new JSONObject();

      try {
         json.put("ws_log_type", "ws_log_type_use_time");
         json.put("ws_use_time_state", tag);
         json.put("ws_use_time_ms", time);
      } catch (JSONException e) {
         LivenessLog.log("f", "makeWSLogInfoByUseTime make json error", e);
      }

      String report = json.toString();
      LivenessLog.debug("f", "【WS】makeWSLogInfoByUseTime=" + report);
      return report;
   }

   /**
    * Linear scan that returns true on the first match. An empty array gives false, and a null
    * array throws NullPointerException from the for-each loop.
    */
   public static boolean containsInt(int[] array, int number) {
      for (int i : array) {
         if (i == number) {
            return true;
         }
      }

      return false;
   }
}
