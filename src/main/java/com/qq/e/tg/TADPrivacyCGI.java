/*
 * Reads and sets a per-user ad customization switch through two HTTP endpoints and caches the last
 * known status in shared preferences. get and set follow the same flow: checkParams validates the
 * callback, params and network; a server config switch may turn the call off and clear the cache;
 * buildRequestUrl puts all request data into the query string; the network callback parses a JSON
 * body, where code 20000 means success. Every outcome also fires a stat event. The cache key comes
 * from appId and openId, so get, set, getCacheResult and removeCacheResult all use the same entry.
 */
package com.qq.e.tg;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.stat.StatTracker;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.NetworkUtil;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.JSONUtilStub;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.SharedPreferencedUtil;
import com.qq.e.comm.util.StringUtil;

import org.json.JSONObject;

public class TADPrivacyCGI {


  /**
   * Locally produced failure codes. Server codes other than 20000 are passed to onFailed
   * unchanged, so the callback can also receive values outside this list.
   */
  public interface ErrorCode {

    int UNKNOWN_EXCEPTION = 0; // 未知异常
    int SWITCH_DISABLED = 10; // Cgi开关关闭
    int PARAMS_INVALID = 11; // 参数有误
    int USER_INFO_INVALID = 12;// 用户信息有误
    int NETWORK_INVALID = 13; // 网络无连接
    int RSP_EXCEPTION = 14; // 服务端返回异常
    int RSP_CODE_ERROR = 15; // 服务端返回值错误

  }


  /**
   * onSuccess receives the stat string for get and an empty string for set.
   */
  public interface Callback {

    void onSuccess(String result);

    void onFailed(int code);
  }


  /**
   * Returns null when loadAdParams is null, the login type is Unknow, or any of openId, appId or
   * mediaSource is empty. Otherwise it returns the URL with every parameter appended.
   */
  private static String buildRequestUrl(String url, LoadAdParams loadAdParams,
      String actionType) {
    if (loadAdParams == null) {
      return null;
    }
    String appId = loadAdParams.getLoginAppId();
    String openId = loadAdParams.getLoginOpenid();
    String mediaSource = loadAdParams.getMediaSource();

    LoginType loginType = loadAdParams.getLoginType();
    GDTLogger.i(
        "TADPrivacyCGI " + String.format("request params: openId = %s, appId = %s, mediaSource = %s",
            openId, appId, mediaSource));

    if (LoginType.Unknow != loginType
        && !TextUtils.isEmpty(openId)
        && !TextUtils.isEmpty(appId)
        && !TextUtils.isEmpty(mediaSource)) {

      JSONObject jsonObject = new JSONObject();

      // Only QQ and WeiXin fill the JSON object. Any other known login type leaves it empty, and
      // the URL is still built with an encoded empty object.
      if (LoginType.QQ == loginType) {
        JSONUtilStub.put(jsonObject, "qqopenid", openId);
        JSONUtilStub.put(jsonObject, "qqappid", appId);

      } else if (LoginType.WeiXin == loginType) {
        JSONUtilStub.put(jsonObject, "wxopenid", openId);
        JSONUtilStub.put(jsonObject, "wxappid", appId);
      }

      // Order for get: "?media_source=M&action_type=enable_interaction&info=X". set inserts
      // "&stat=OPEN" or "&stat=CLOSE" before info. mediaSource is appended as given, while only
      // info goes through Uri.encode.
      String urlAddedMediaSource = appendParam(url, "media_source", mediaSource);
      // The value is the same fixed string for get and set; the endpoint and the stat parameter
      // carry the difference between them.
      String urlAddedActionType = appendParam(urlAddedMediaSource, "action_type",
          "enable_interaction");
      String urlAddedStat = TextUtils.isEmpty(actionType) ? urlAddedActionType
          : appendParam(urlAddedActionType, "stat", actionType);
      String urlAddedInfo = appendParam(urlAddedStat, "info",
          Uri.encode(TangramUtil.encryptUserData(jsonObject.toString())));
      return urlAddedInfo;
    } else {
      GDTLogger.i("TADPrivacyCGI " + "params is invalid");
    }
    return null;
  }

  /**
   * Returns url unchanged if any argument is empty. The separator depends on whether a query
   * already exists: "a" with (k, v) gives "a?k=v", and adding (x, y) then gives "a?k=v&x=y".
   */
  private static String appendParam(String url, String paramName, String paramValue) {
    if (StringUtil.isEmpty(paramName) || StringUtil.isEmpty(paramValue) ||
        StringUtil.isEmpty(url)) {
      return url;
    }
    url += url.contains("?") ? "&" : "?";
    url += paramName + "=" + paramValue;
    return url;
  }


  // 查询广告定制化状态
  public static void get(final LoadAdParams loadAdParams,
      final Callback callback) {
    // Fired before validation, so calls rejected by checkParams are counted too.
    StatTracker.reportEvent(3200001, new Pair[]{});
    // Start time for the duration stat, which is reported only from the network callbacks.
    final long mStartTime = SystemClock.uptimeMillis();
    if (!checkParams(loadAdParams, callback, false)) {
      return;
    }

    try {

      // The config value defaults to 1. Any other value turns the call off and clears the user's
      // cached status, so getCacheResult returns "" afterwards.
      if (GDTADManager.getInstance().getSM()
          .getInteger("enableGetPrivacyCgi", 1) != 1) {
        GDTLogger.i(
            "TADPrivacyCGI " + "[get] " + "function disabled");
        removeCacheResult(loadAdParams.getLoginAppId(), loadAdParams.getLoginOpenid());
        StatTracker.reportEvent(3200003, new Pair[]{Pair
            .create("error", String.valueOf(ErrorCode.SWITCH_DISABLED))});
        callback.onFailed(ErrorCode.SWITCH_DISABLED);
        return;
      }

      String url = "https://ads.privacy.qq.com/optout/get_status";

      // A null actionType means no stat parameter is added for get.
      String generateParams = buildRequestUrl(url, loadAdParams, null);
      GDTLogger.i("TADPrivacyCGI " + "[get] " + "generateParams url:" + generateParams);

      if (TextUtils.isEmpty(generateParams)) {
        StatTracker.reportEvent(3200003, new Pair[]{Pair
            .create("error", String.valueOf(ErrorCode.USER_INFO_INVALID))});
        callback.onFailed(ErrorCode.USER_INFO_INVALID);
        return;
      }

      PlainRequest plainRequest = new PlainRequest(generateParams, 1, null);
      NetworkClientImpl.getInstance().submit(plainRequest, new NetworkCallBack() {

        @Override
        public void onResponse(Request request, Response response) {
          try {
            int statusCode = response.getStatusCode();
            GDTLogger.i("TADPrivacyCGI " + "[get status code] = " + statusCode);
            // Only HTTP 200 bodies are parsed; any other status becomes RSP_CODE_ERROR.
            if (statusCode == 200) {
              final String stringContent = response.getStringContent();
              GDTLogger.i("TADPrivacyCGI " + "[get onResponse] = "
                  + stringContent);
              JSONObject rootJsonObject = new JSONObject(stringContent);
              // optInt yields 0 when "code" is absent. That leads to onFailed(0), the same value
              // as UNKNOWN_EXCEPTION.
              int code = rootJsonObject.optInt("code");
              if (code == 20000) {
                // optString yields "" when "stat" is absent, and that empty string is still cached
                // and passed to onSuccess.
                String status = rootJsonObject.optString("stat");
                // The cache is written before onSuccess, so the callback can already read the new
                // value through getCacheResult.
                saveCacheResult(loadAdParams.getLoginAppId(),
                    loadAdParams.getLoginOpenid(), status);
                StatTracker.reportEvent(3200002, new Pair[]{});
                callback.onSuccess(status);

              } else {
                StatTracker.reportEvent(3200003, new Pair[]{
                    Pair.create("error", String.valueOf(code))});
                callback.onFailed(code);
              }
            } else {
              StatTracker.reportEvent(3200003, new Pair[]{
                  Pair.create("error", String.valueOf(ErrorCode.RSP_CODE_ERROR))});
              callback.onFailed(ErrorCode.RSP_CODE_ERROR);
            }
          } catch (Throwable throwable) {
            StatTracker.reportEvent(3200003, new Pair[]{Pair
                .create("error", String.valueOf(ErrorCode.RSP_EXCEPTION)), Pair
                .create("errMsg", throwable.getMessage())});
            callback.onFailed(ErrorCode.RSP_EXCEPTION);
            GDTLogger
                .e("TADPrivacyCGI " + "[get onResponse]", throwable);
          }
          // Reported once per response, whichever branch was taken above.
          StatTracker.reportDuration(3200007, SystemClock.uptimeMillis() - mStartTime,
              new Pair[]{StatTracker
                  .costPair(SystemClock.uptimeMillis() - mStartTime)});
        }

        @Override
        public void onException(Exception e) {
          StatTracker.reportEvent(3200003, new Pair[]{Pair
              .create("error", String.valueOf(ErrorCode.RSP_EXCEPTION)), Pair
              .create("errMsg", e.getMessage())});
          callback.onFailed(ErrorCode.RSP_EXCEPTION);
          GDTLogger.e(
              "TADPrivacyCGI " + "[get onException]", e);
          StatTracker.reportDuration(3200007, SystemClock.uptimeMillis() - mStartTime,
              new Pair[]{StatTracker
                  .costPair(SystemClock.uptimeMillis() - mStartTime)});
        }
      });

    } catch (Throwable throwable) {
      StatTracker.reportEvent(3200003, new Pair[]{
          Pair.create("error", String.valueOf(ErrorCode.UNKNOWN_EXCEPTION)), Pair
              .create("errMsg", throwable.getMessage())});
      callback.onFailed(ErrorCode.UNKNOWN_EXCEPTION);
      GDTLogger.e(
          "TADPrivacyCGI " + "[get onException]", throwable);
    }

  }

  // 读取本地缓存的状态
  public static String getCacheResult(String appId, String openId) {
    GDTLogger.i(
        "TADPrivacyCGI " + String
            .format("[getCacheResult] appId = %s , openId = %s", appId, openId));

    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(openId)) {
      GDTLogger.i("TADPrivacyCGI " + "[getCacheResult] "
          + "params is empty");
      return "";
    }
    String key = KEY_PRE_INTERACTIVE_AD + Md5Util.encode(appId + openId);
    String result = SharedPreferencedUtil.getString(key, "");
    GDTLogger.i("TADPrivacyCGI " + String
        .format("[getCacheResult] key = %s , result = %s", key, result));
    return result;
  }

  /**
   * Prefix shared by getCacheResult, saveCacheResult and removeCacheResult.
   */
  public static final String KEY_PRE_INTERACTIVE_AD = "IAD_";

  public static final String OPEN = "OPEN";// 开
  public static final String CLOSE = "CLOSE";//关


  // 设置广告定制化开关
  public static void set(final LoadAdParams loadAdParams, final boolean isEnable,
      final Callback callback) {
    StatTracker.reportEvent(3200004, new Pair[]{});
    final long mStartTime = SystemClock.uptimeMillis();
    if (!checkParams(loadAdParams, callback, true)) {
      return;
    }

    try {


      // Same gating as get, but with its own config key, its own failure stat event and the same
      // cache clearing.
      if (GDTADManager.getInstance().getSM()
          .getInteger("enableSetPrivacyCgi", 1) != 1) {
        GDTLogger.i(
            "TADPrivacyCGI " + "[set] " + "function disabled");
        removeCacheResult(loadAdParams.getLoginAppId(), loadAdParams.getLoginOpenid());
        StatTracker.reportEvent(3200006, new Pair[]{Pair
            .create("error", String.valueOf(ErrorCode.SWITCH_DISABLED))});
        callback.onFailed(ErrorCode.SWITCH_DISABLED);
        return;
      }
      // The action string is both sent as the stat parameter and cached on success, so after a
      // successful set the cache holds "OPEN" or "CLOSE".
      final String action = isEnable ? "OPEN" : "CLOSE";
      String url = "https://ads.privacy.qq.com/optout/set_status";
      String generateParams = buildRequestUrl(url, loadAdParams, action);
      GDTLogger.i("TADPrivacyCGI " + "[set] " + "generateParams url :" + generateParams);

      if (TextUtils.isEmpty(generateParams)) {
        StatTracker.reportEvent(3200006, new Pair[]{Pair
            .create("error", String.valueOf(ErrorCode.USER_INFO_INVALID))});
        callback.onFailed(ErrorCode.USER_INFO_INVALID);
        return;
      }

      PlainRequest plainRequest = new PlainRequest(generateParams, 1, null);
      NetworkClientImpl.getInstance().submit(plainRequest, new NetworkCallBack() {

        @Override
        public void onResponse(Request request, Response response) {
          try {
            int statusCode = response.getStatusCode();
            GDTLogger.i("TADPrivacyCGI " + "[set status code] = " + statusCode);
            if (statusCode == 200) {
              final String stringContent = response.getStringContent();
              JSONObject rootJsonObject = new JSONObject(stringContent);
              GDTLogger.i("TADPrivacyCGI " + "[set onResponse] = "
                  + stringContent);
              int code = rootJsonObject.optInt("code");
              if (code == 20000) {// 设置成功
                StatTracker.reportEvent(3200005, new Pair[]{});
                // Unlike get, the callback runs before the cache write, so a callback that reads
                // getCacheResult synchronously sees the previous value.
                callback.onSuccess("");
                saveCacheResult(loadAdParams.getLoginAppId(),
                    loadAdParams.getLoginOpenid(), action);
              } else {//设置失败
                StatTracker.reportEvent(3200006, new Pair[]{
                    Pair.create("error", String.valueOf(code))});
                callback.onFailed(code);
              }
            } else {//服务端错误
              StatTracker.reportEvent(3200006, new Pair[]{
                  Pair.create("error", String.valueOf(ErrorCode.RSP_CODE_ERROR))});
              callback.onFailed(ErrorCode.RSP_CODE_ERROR);
            }
          } catch (Throwable throwable) {
            StatTracker.reportEvent(3200006, new Pair[]{Pair
                .create("error", String.valueOf(ErrorCode.RSP_EXCEPTION)), Pair
                .create("errMsg", throwable.getMessage())});
            callback.onFailed(ErrorCode.RSP_EXCEPTION);
            GDTLogger.e("TADPrivacyCGI " + "[set onResponse]", throwable);
          }
          StatTracker.reportDuration(3200008, SystemClock.uptimeMillis() - mStartTime,
              new Pair[]{StatTracker
                  .costPair(SystemClock.uptimeMillis() - mStartTime)});
        }

        @Override
        public void onException(Exception e) {
          StatTracker.reportEvent(3200006, new Pair[]{Pair
              .create("error", String.valueOf(ErrorCode.RSP_EXCEPTION)), Pair
              .create("errMsg", e.getMessage())});
          callback.onFailed(ErrorCode.RSP_EXCEPTION);
          StatTracker.reportDuration(3200008, SystemClock.uptimeMillis() - mStartTime,
              new Pair[]{StatTracker
                  .costPair(SystemClock.uptimeMillis() - mStartTime)});
          GDTLogger.e("TADPrivacyCGI " + "[set onException]", e);
        }
      });


    } catch (Throwable throwable) {
      StatTracker.reportEvent(3200006, new Pair[]{
          Pair.create("error", String.valueOf(ErrorCode.UNKNOWN_EXCEPTION)), Pair
              .create("errMsg", throwable.getMessage())});
      callback.onFailed(ErrorCode.UNKNOWN_EXCEPTION);
      GDTLogger.e("TADPrivacyCGI " + "[set]", throwable);
    }


  }

  /**
   * Does nothing for empty ids. Any exception is logged and swallowed, so the caller's flow
   * continues.
   */
  private static void removeCacheResult(String appId, String openId) {
    try {
      GDTLogger.i("TADPrivacyCGI " + String
          .format("[removeCacheResult] appId = %s , openId = %s", appId, openId));
      if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(openId)) {
        GDTLogger.i("TADPrivacyCGI " + "[removeCacheResult] "
            + "params is empty");
        return;
      }
      String enableMoneySaveKey = KEY_PRE_INTERACTIVE_AD + Md5Util
          .encode(appId + openId);
      GDTLogger.i("TADPrivacyCGI " + "[removeCacheResult] " + "enable save key = "
          + enableMoneySaveKey);
      SharedPreferencedUtil.remove(enableMoneySaveKey);
    } catch (Throwable throwable) {
      GDTLogger
          .e("TADPrivacyCGI " + "[removeCacheResult]", throwable);
    }

  }

  /**
   * Public, so callers can seed the cache directly. It builds the same key as getCacheResult and
   * logs and swallows errors.
   */
  public static void saveCacheResult(String appId, String openId, String statValue) {
    try {
      GDTLogger.i(
          "TADPrivacyCGI " + String.format("[saveCacheResult] appId = %s , openId = %s", appId,
              openId));
      if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(openId)) {
        GDTLogger.i("TADPrivacyCGI " + "[saveCacheResult] "
            + "params is empty");
        return;
      }
      String enableMoneySaveKey = KEY_PRE_INTERACTIVE_AD + Md5Util
          .encode(appId + openId);
      GDTLogger.i(
          "TADPrivacyCGI " + "[saveCacheResult] " + "enable save key = "
              + enableMoneySaveKey);
      SharedPreferencedUtil.putString(enableMoneySaveKey, statValue);
    } catch (Throwable throwable) {
      GDTLogger.e("TADPrivacyCGI " + "[saveCacheResult]", throwable);
    }
  }


  /**
   * Checks run in order: a null callback returns false silently with no stat; null params give
   * PARAMS_INVALID; no network gives NETWORK_INVALID. isSet only chooses which failure stat event
   * is fired, while the log tag reads "[get]" in both cases.
   */
  private static boolean checkParams(LoadAdParams loadAdParams, Callback callback,
      boolean isSet) {


    if (callback == null) {
      GDTLogger.i(
          "TADPrivacyCGI " + "[get] " + "callback is null");
      return false;
    }

    if (loadAdParams == null) {
      GDTLogger.i(
          "TADPrivacyCGI " + "[get] " + "ad params is null");

      StatTracker.reportEvent(isSet ? 3200006 : 3200003, new Pair[]{
          Pair.create("error", String.valueOf(ErrorCode.PARAMS_INVALID))});
      callback.onFailed(ErrorCode.PARAMS_INVALID);
      return false;
    }

    // Uses the manager's stored app context, because this static API has no Context argument.
    if (!NetworkUtil.isNetworkConnected(GDTADManager.getInstance().getAppContext())) {
      StatTracker.reportEvent(isSet ? 3200006 : 3200003, new Pair[]{
          Pair.create("error", String.valueOf(ErrorCode.NETWORK_INVALID))});
      callback.onFailed(ErrorCode.NETWORK_INVALID);
      return false;
    }

    return true;
  }
}
