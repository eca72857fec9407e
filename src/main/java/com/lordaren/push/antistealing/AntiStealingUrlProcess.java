/*
 * Fetches a signed playback address for one track and hands it to a FinishListener. start reads
 * the CacheRequest, builds the request URL through a Loader, and either answers from the shared
 * AntiStealingClient.resultCache or sends an HTTP request. The HTTP callbacks parse the body with
 * the same Loader, cache good results and report through notifyFinished. Failures go through
 * handleFailure, which resends through a DNS proxy host up to twice unless the server code is one
 * treated as final. Fields such as httpTask, url and retryCount hold per-request state, so start
 * must run before any callback arrives.
 */
package com.lordaren.push.antistealing;

import android.os.Handler;
import android.os.SystemClock;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.Quality;
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.http.HttpCallback;
import com.lordaren.push.http.HttpSession;
import com.lordaren.push.http2.Cancelable;
import com.lordaren.push.http2.UrlUtilsKt;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.util.ExceptionUtil;
import com.lordaren.push.util.NumberUtil;

import java.util.Iterator;
import java.util.Map;

public class AntiStealingUrlProcess implements HttpCallback {
   public CacheMode taskType;
   public Music music;
   public int targetBitrate;
   public AntiStealingClient.FinishListener callback;
   public Handler handler;
   public Loader service;
   /**
    * Non-null only while a request is in flight; both HTTP callbacks and cancel set it back to
    * null.
    */
   public HttpSession httpTask;
   /**
    * Set in sendRequest from the URL actually sent, and copied into each HttpResult so the
    * listener sees it.
    */
   public String signedUrl;
   public HttpResult httpResult;
   /**
    * Counts resends for the current start; handleFailure resends only while it is below 2.
    */
   public int retryCount;
   /**
    * SystemClock.elapsedRealtime() at the last send; notifyFinished subtracts it to get the
    * request duration in milliseconds.
    */
   public long requestTime = 0L;
   public String url;
   /**
    * Same request URL built with a devId parameter; it is passed to setCacheDir of each
    * HttpSession, not sent.
    */
   public String deviceUrl;

   public AntiStealingUrlProcess(AntiStealingClient.FinishListener callback) {
      this.callback = callback;
   }

   @Override
   public void IHttpNotifyFailed(Cancelable task, HttpResult result) {
      this.httpTask = null;
      this.httpResult = result;
      if(this.httpResult != null) {
         this.httpResult.url = this.signedUrl;
      }
      StringBuilder time = new StringBuilder();
      time.append("\u9632\u76d7\u94fe\u5730\u5740\u83b7\u53d6\u5931\u8d25 ").append(this.taskType).append(" ").append(this.music == null?"":this.music.getName()).append(":").append(result != null?result.errorDescribe:"re=null " + UrlUtilsKt.mask(this.url));
      PushLog.warn("AntiStealing4UrlProcess", time.toString());
      this.failWithoutResult();
   }

   @Override
   public void IHttpNotifyFinish(Cancelable task, HttpResult result) {
      this.httpTask = null;
      this.httpResult = result;
      if(this.httpResult != null) {
         this.httpResult.url = this.signedUrl;
      }
      if(result == null) {
         this.failWithoutResult();
      } else if(result.isOk() && result.body != null) {
         // A null parse means the body was empty or unreadable; it is handled like a missing
         // response and may be retried.
         AntiStealingResult parsed = this.service.parseResult(new String(result.body));
         if(parsed == null) {
            this.failWithoutResult();
         } else if(!this.handleOverseasNoCopyright(parsed)) {
            if(!parsed.isSuccess()) {
               this.handleFailure(parsed);
            } else {
               if(this.music != null) {
                  // In backing track mode the accompaniment data is the one that gets played
                  AntiStealingResult target = parsed;
                  // target only feeds the log line below; the whole parsed result, bcData
                  // included, is what gets cached and delivered.
                  if(this.music.isBackingTrackModeOpen() && parsed.bcData != null) {
                     target = parsed.bcData;
                  }
                  StringBuilder sb = new StringBuilder();
                  sb.append("\u9632\u76d7\u94fe\u5730\u5740 ").append(this.taskType).append(" ").append(this.music.getName()).append(" ").append(this.music.isBackingTrackModeOpen()?(parsed.bcData != null?" \u64ad\u653e\u4f34\u5531 ":"\u9519\u8bef\u7684\u4f34\u5531"):"").append(UrlUtilsKt.mask(target.audioHttpsUrl)).append(" ,ekey:").append(target.ekey != null?Integer.valueOf(target.ekey.length()):"");
                  PushLog.info("AntiStealing4UrlProcess", sb.toString());
               }
               // Caching happens before the listener is called, so a request started from inside
               // the callback can already reuse this result.
               this.cacheResult(parsed);
               this.finish(parsed, true);
            }
         }
      } else {
         this.failWithoutResult();
      }
   }

   /**
    * Stores only results whose bitrate matches the requested one, keyed by rid and playQuality.
    * Example: targetBitrate 320 with result.bitrate "320" is stored; "128" is dropped, so a
    * lower-bitrate answer is not reused for this quality.
    */
   public final void cacheResult(AntiStealingResult result) {
      if(this.targetBitrate == NumberUtil.parseInt(result.bitrate)) {
         AntiStealingClient.CachedResult cache = new AntiStealingClient.CachedResult();
         cache.timestamp = System.currentTimeMillis();
         cache.result = result;
         String cacheKey = this.cacheKey(this.music);
         AntiStealingClient.resultCache.put(cacheKey, cache);
      }
   }

   /**
    * Stops any in-flight HttpSession and clears taskType and url; start calls it first so an
    * earlier request is canceled before its fields are overwritten.
    */
   public void cancel() {
      PushLog.info("AntiStealing4UrlProcess", "cancel " + this.taskType + ":" + UrlUtilsKt.mask(this.url));
      if(this.httpTask != null) {
         this.httpTask.cancel();
         this.httpTask = null;
      }

      this.taskType = null;
      this.url = null;
   }

   public AntiStealingResult getCachedResult(Music music) {
      AntiStealingClient.CachedResult cached = this.findCache(music);
      return cached != null?cached.result:null;
   }

   /**
    * Does not check age; callers compare the timestamp themselves, as start does against 30
    * minutes.
    */
   public AntiStealingClient.CachedResult findCache(Music music) {
      AntiStealingClient.CachedResult cached;
      if(music.isBackingTrackModeOpen()) {
         // Any quality level that carries accompaniment data will do
         for(Integer level : Quality.QUALITY_LEVELS) {
            int quality = level.intValue();
            // Builds the same rid-quality key shape as cacheKey, once per quality level.
            String key = music.rid + "-" + quality;
            cached = AntiStealingClient.resultCache.get(key);
            // In this branch null is returned when no level carries bcData, even if a plain result
            // is cached.
            if(cached != null && cached.result.bcData != null) {
               return cached;
            }
         }
      } else {
         String cacheKey = this.cacheKey(music);
         cached = AntiStealingClient.resultCache.get(cacheKey);
         return cached;
      }

      return null;
   }

   /**
    * Key is the rid, a dash, then playQuality; cacheResult writes and findCache reads with this
    * shape.
    */
   public String cacheKey(Music music) {
      if(music == null) {
         return "";
      } else {
         return music.rid + "-" + music.playQuality;
      }
   }

   /**
    * Returns true when the result is consumed here: httpResult gets the OVERSEAS_NOCOPYRIGHT
    * ordinal as errorCode and the server code appended to errorDescribe, then the listener is
    * notified with appShow false.
    */
   public final boolean handleOverseasNoCopyright(AntiStealingResult result) {
      if(result.isOverseasNoCopyright()) {
         StringBuilder sb = new StringBuilder();
         sb.append("isCopyrightFailed ").append(this.taskType).append(" ").append(this.music == null?"":this.music.getName()).append(" url=").append(result.audioHttpsUrl).append(" ,ekey:").append(result.ekey != null?Integer.valueOf(result.ekey.length()):"");
         PushLog.warn("AntiStealing4UrlProcess", sb.toString());
         if(this.httpResult != null) {
            this.httpResult.errorCode = PlayDelegate.PlayErrorCode.OVERSEAS_NOCOPYRIGHT.ordinal();
            this.httpResult.errorDescribe = this.httpResult.errorDescribe + ":" + result.code;
         }

         this.notifyFinished(result, false, true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * A null result (no response, bad status or unparseable body) is always retryable; the four
    * listed codes are treated as final and stop further resends.
    */
   public final boolean shouldRetry(AntiStealingResult result) {
      if(result == null) {
         return true;
      } else {
         int statusCode = result.code;
         return statusCode != 20012 && statusCode != 20018 && statusCode != 20028 && statusCode != 407;
      }
   }

   /**
    * With netFlowStatistic true and an HttpResult present, uploads the elapsed time since
    * requestTime plus a code: the HTTP responseCode when nothing was parsed, otherwise -1 if
    * result.code is -1 and 0 for any other code.
    */
   public final void notifyFinished(AntiStealingResult result, boolean appShow, boolean netFlowStatistic) {
      if(this.httpResult != null && netFlowStatistic) {
         long statusCode = SystemClock.elapsedRealtime() - this.requestTime;
         int code = this.httpResult.responseCode;
         if(result != null) {
            code = result.code == -1?-1:0;
         }

         PlayManager.getInstance().uploadCgi(code, statusCode);
      }

      this.callback.onAntiStealingFinished(result, this.httpResult, appShow);
   }

   public final void failWithoutResult() {
      this.handleFailure(null);
   }

   public final void handleFailure(AntiStealingResult result) {
      // Resends only while the failure is retryable, the device is connected and fewer than two
      // resends happened: the first failure resends with retryCount 0 to 1, the second with 1 to
      // 2, the third reports failure, so at most three requests per start. Each resend goes
      // through the DNS proxy.
      if(this.shouldRetry(result) && NetworkUtils.isConnected() && this.retryCount < 2) {
         StringBuilder sb = new StringBuilder();
         sb.append("failed retry ").append(this.taskType).append(" ").append(this.music == null?"":this.music.getName()).append("retry:").append(this.retryCount).append(result != null?" code:" + result.code:"");
         PushLog.warn("AntiStealing4UrlProcess", sb.toString());
         ++this.retryCount;
         this.sendRequest(true);
      } else {
         StringBuilder sb = new StringBuilder();
         sb.append("failed ").append(this.taskType).append(" ").append(this.music == null?"":this.music.getName()).append(": result:").append(result != null?Integer.valueOf(result.code):"").append(" url:").append(UrlUtilsKt.mask(this.url));
         PushLog.warn("AntiStealing4UrlProcess", sb.toString());
         // Appends the server code to the HTTP error text so the listener sees both.
         if(result != null && this.httpResult != null) {
            this.httpResult.errorDescribe = this.httpResult.errorDescribe + ":" + result.code;
         }

         this.notifyFinished(result, false, true);
      }
   }

   /**
    * appShow follows isSuccess of the result.
    */
   public final void finish(AntiStealingResult result, boolean netFlowStatistic) {
      this.notifyFinished(result, result.isSuccess(), netFlowStatistic);
   }

   /**
    * Resets per-request state from the task; a null music is reported at once with all-null
    * arguments and sends nothing.
    */
   public void start(CacheRequest task, Handler handler) {
      this.handler = handler;
      this.cancel();
      this.taskType = task.cacheMode;
      this.music = task.music;
      this.targetBitrate = task.bitrate;
      if(this.music == null) {
         this.callback.onAntiStealingFinished(null, null, false);
      } else {
         PushLog.info("AntiStealing4UrlProcess", this.taskType + " request name:" + this.music.getName());
         this.retryCount = 0;
         // The Loader comes from the task's strategy and is kept in service so the callbacks parse
         // the body with the same implementation that built the URL.
         this.url = (this.service = task.strategy.createLoader(task)).makeUrl(task, null);
         Map<String, Object> params = PairMap.singletonMap("devId", UserManager.getInstance().getDeviceId());
         this.deviceUrl = this.service.makeUrl(task, params);
         AntiStealingClient.CachedResult cached = this.findCache(this.music);
         // Cached results are reused for 30 minutes
         if(cached != null && System.currentTimeMillis() - cached.timestamp < 1800000L) {
            PushLog.info("AntiStealing4UrlProcess", this.taskType + " \u9632\u76d7\u94fe\u590d\u7528 cacheSize :" + AntiStealingClient.resultCache.size() + " isBacking:" + this.music.isBackingTrackModeOpen() + " name:" + this.music.getName());
            // A cache hit passes netFlowStatistic false, so no timing is uploaded for it.
            this.finish(cached.result, false);
         } else {
            this.sendRequest(false);
         }

         // Sweeps the shared cache on each start that has a track, dropping entries older than 30
         // minutes so the map does not keep growing.
         Iterator<Map.Entry<String, AntiStealingClient.CachedResult>> it = AntiStealingClient.resultCache.entrySet().iterator();

         while(it.hasNext()) {
            Map.Entry<String, AntiStealingClient.CachedResult> entry = it.next();
            AntiStealingClient.CachedResult value = entry.getValue();
            if(System.currentTimeMillis() - value.timestamp > 1800000L) {
               it.remove();
            }
         }

      }
   }

   /**
    * useProxyServer is true only for resends from handleFailure.
    */
   public final void sendRequest(boolean useProxyServer) {
      this.requestTime = SystemClock.elapsedRealtime();
      PushLog.info("AntiStealing4UrlProcess", "sendHTTPRequest " + this.taskType + ":" + UrlUtilsKt.mask(this.url));
      this.httpTask = new HttpSession();
      // Six-second timeout per attempt.
      this.httpTask.setTimeout(6000L);
      this.httpTask.setCacheDir(this.deviceUrl);
      String urlString = this.url;
      if(useProxyServer) {
         // Send the request to the DNS proxy server and keep the original host in the Host header
         String host = ExceptionUtil.getHost(urlString);
         // The proxy address comes from the dnsproxy_server preference, with a built-in default.
         String dnsServer = FlutterPrefs.getString("dnsproxy_server", "203.0.113.10");
         // String.replace swaps every occurrence of the host text in the URL, not only the
         // authority part.
         urlString = urlString.replace(host, dnsServer);
         this.httpTask.setHeader("Host", host);
         PushLog.info("AntiStealing4UrlProcess", "[AntiStealing] urlString " + this.taskType + ":" + UrlUtilsKt.mask(urlString));
      }

      UserManager.prepareSession(this.httpTask);
      this.httpTask.setHandler(this.handler);
      // Captured before sending so both callbacks can stamp it onto the HttpResult.
      this.signedUrl = ExceptionUtil.getIp(urlString);
      this.httpTask.sendRequest(urlString, this);
   }
}
