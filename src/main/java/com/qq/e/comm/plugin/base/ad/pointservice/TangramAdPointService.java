/*
 * Polls a remote ad-point endpoint on a background HandlerThread and hands the returned points to
 * a listener after a server-chosen delay. requestAdPointService and onEnterForeground both go
 * through startRequestInternal, which sends one request at once and then starts a repeating timer.
 * Each successful response can store a new poll interval in SharedPreferences, keeps a passthrough
 * string in memory for the next request, and schedules the points notice via HandlerUtil. The
 * atomic flags stopped, requesting and handlerInitialized, with lock, are the state shared by the
 * caller's thread, the polling thread and network callbacks. onEnterBackground and
 * stopAdPointService tear down the thread and the pending notice.
 */
package com.qq.e.comm.plugin.base.ad.pointservice;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.pi.ITangramAdPointInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.CharsetUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.HandlerUtil;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SharedPreferencedUtil;
import com.qq.e.tg.tangram.pointservice.TGADPointInfoListener;
import com.qq.e.tg.tangram.pointservice.TGAdPointInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class TangramAdPointService implements ITangramAdPointInfo {

    /**
     * Sent unchanged as flow_info.app_source in every request body.
     */
    private int NotifyType;
    /**
     * Receives the init callbacks and the points notice; delayInformPointsInfo captures the value
     * current at scheduling time.
     */
    private TGADPointInfoListener listener;
    /**
     * Its login type decides whether the openid goes under qq_openid or wx_openid; any other type
     * sends no openid.
     */
    private LoadAdParams loadAdParams;
    private boolean useTestEnv = false;
    /**
     * Replaces the switch-config URL in requestPointService whenever useTestEnv is true.
     */
    private String testPointUrl = "https://test.adpoint.example/push_ad/get_ad_point";
    /**
     * SharedPreferences key holding the poll interval in seconds; handlePointResponse writes it
     * and getReqRollTimeS reads it before every cycle.
     */
    private static final String POINT_REQ_BACKOFF_KEY = "req_roll_time";

    /**
     * 标记是否为首次请求
     */
    private boolean firstRequest = true;
    /**
     * 标记是否是从后台返回前台
     */
    private boolean pendingForeground = false;

    /**
     * Held only in memory: set from the last successful response's req_passthrough_info and echoed
     * back as last_req_passthrough_info, so a new instance starts without it.
     */
    private String passthroughInfo;

    /**
     * Set by stopAdPointService and cleared only by requestAdPointService, so onEnterForeground
     * alone does not resume a stopped service.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Prevents a timer tick or restart from sending a second request while one is still in flight;
     * the network callbacks clear it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * True from the first startRequestInternal until destroyHandlerThread; while set, further
     * starts return early.
     */
    private AtomicBoolean handlerInitialized = new AtomicBoolean(false);

    /**
     * The polling thread; replaced on each initRequestHandler and quit in destroyHandlerThread.
     */
    private volatile HandlerThread RequestUtils;
    /**
     * Bound to RequestUtils' looper; the repeating poll task stops re-posting once this is null.
     */
    private Handler handler;
    /**
     * Only the latest scheduled notice is kept, so cancelInformRunnable can remove only that one.
     */
    private Runnable informRunnable;
    /**
     * Serialises the handlerInitialized check in startRequestInternal with teardown in
     * destroyHandlerThread.
     */
    private Object lock = new Object();

    @Override
    public void requestAdPointService() {
        try {
            // Clearing stopped first lets an explicit request restart a service that
            // stopAdPointService halted.
            stopped.set(false);
            startRequestInternal();
        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: requestAdPointService catch：" + e);
        }

    }

    @Override
    public void updatePointInfoAfterExposure(String nowPushAdPassThroughInfo) {
        // Exposure passthrough is persisted, not sent now; it rides along in the next request's
        // context_info.
        savePushAdPassThrough(nowPushAdPassThroughInfo);
    }

    @Override
    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
    }

    @Override
    public void setAppSource(int notifyType) {
        NotifyType = notifyType;
    }

    @Override
    public void setAdPointInfoListener(TGADPointInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void setIsUseTestPointServiceEnv(boolean isUseTestEnv) {
        this.useTestEnv = isUseTestEnv;
    }

    @Override
    public void onEnterForeground() {
        GDTLogger.d("TangramAdPointService: onEnterForeground");
        // Makes the next generated request carry polling_type 2, unless the very first request is
        // still pending, in which case it waits one request.
        pendingForeground = true;
        restartService();
    }

    @Override
    public void onEnterBackground() {
        GDTLogger.d("TangramAdPointService: onEnterBackground");
        // Teardown resets handlerInitialized, which is what lets the next onEnterForeground build
        // a new thread.
        destroyHandlerThread();
        cancelInformRunnable();

    }

    /**
     * 启动点位 timer
     */
    private void startPointReqTimer() {
        // Checked again here because the enable state may change between startRequestInternal and
        // this call.
        if (!isPointServiceEnabled()) {
            GDTLogger.i("TangramAdPointService:  startPointReqTimerInternal !isPointServiceEnableOrWasStoped, return");
            return;
        }
        int reqRollTimeS = getReqRollTimeS();
        // Worked example: a stored interval of 30 gives 30000 ms; nothing stored gives 60 s, so
        // 60000 ms.
        int reqRollRunnableTime = reqRollTimeS * 1000;
        initRequestHandler();
        postPointReqTask(reqRollRunnableTime);

    }

    /**
     * Starts a fresh thread each call and overwrites the old references; the handlerInitialized
     * guard keeps this to one thread per start-and-teardown cycle.
     */
    private void initRequestHandler() {
        try {
            GDTLogger.i("TangramAdPointService:  initRequestAdPointHandler");
            HandlerThread requestHandlerThread = new HandlerThread("PointServiceExecutor ");
            requestHandlerThread.start();
            Handler requestAdPointHandler = new Handler(requestHandlerThread.getLooper());
            RequestUtils = requestHandlerThread;
            handler = requestAdPointHandler;
        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: initRequestAdPointHandler catch：" + e);
        }

    }

    private void destroyHandlerThread() {
        synchronized (lock) {
            try {
                GDTLogger.i("TangramAdPointService:  destoryHandlerThread");
                // Removing every callback first means the self-repeating poll task cannot fire
                // again, and nulling handler stops a task already running from re-posting itself.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                if (RequestUtils != null) {
                    // quitSafely lets the looper finish what is already due rather than dropping
                    // it mid-run.
                    RequestUtils.quitSafely();
                    RequestUtils = null;
                }
                // Reset in both paths so a failed teardown still allows a later restart.
                handlerInitialized.set(false);
            } catch (Throwable e) {
                handlerInitialized.set(false);
                GDTLogger.e("TangramAdPointService: destoryRequestAdPointHandler catch：" + e);
            }
        }
    }

    private int getReqRollTimeS() {
        int localReqRollTime = SharedPreferencedUtil.getInt(POINT_REQ_BACKOFF_KEY, 0);
        GDTLogger.i("TangramAdPointService:  getReqRollTimeS localReqRollTime = " + localReqRollTime);

        // Zero or negative stored values fall back to the 60-second default.
        if (localReqRollTime > 0) {
            return localReqRollTime;
        }
        //默认轮询 1 分钟
        return 60;
    }

    private void restartService() {
        try {
            GDTLogger.d(" restartAdPointServiceAndRequest");
            // Goes through the same guard as a first start, so a foreground event while already
            // running does nothing.
            startRequestInternal();
        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: restartAdPointServiceAndRequest catch：" + e);
        }

    }

    private void cancelInformRunnable() {
        if (informRunnable != null) {
            // Removes the notice from the HandlerUtil queue it was posted to, not from the polling
            // handler.
            HandlerUtil.removeCallbacks(informRunnable);
        }
    }

    private JSONArray getLocalPushAdPassThrough() {

        JSONArray pushAdJSONArray;
        try {
            // Reads the string that savePushAdPassThrough keeps trimmed to the last five exposure
            // entries.
            String pushAdJSONStr = SharedPreferencedUtil.getString("push_ad_passthrough", "");
            GDTLogger.i("TangramAdPointService: get local pushAdJSONStr：" + pushAdJSONStr);
            pushAdJSONArray = JsonArrayUtil.parse(pushAdJSONStr);
            GDTLogger.i("TangramAdPointService: get local pushAdJSONArray：" + pushAdJSONArray);
            return pushAdJSONArray;

        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: getPushAdPassThroughFromLocalCache error: " + e);
            // A parse failure yields null, which generateRequestParams treats as "no exposure
            // context".
            return null;
        }
    }

    private JSONObject generateRequestParams() {
        try {

            JSONObject requestParams = JsonUtil.newObject();
            // polling_type is 1 for the first request of this instance, 2 for the first request
            // after returning to foreground, else 0.
            int pollingType = 0;
            if (firstRequest) {
                //初始化为轮询请求
                firstRequest = false;
                pollingType = 1;
            } else if (pendingForeground) {
                //后台 -> 前台,新请求
                pendingForeground = false;
                pollingType = 2;
            }

            // request_info
            JSONObject request_info = JsonUtil.newObject();
            JsonUtil.put(request_info, "polling_type", pollingType);
            JSONArray supported_push_ad_type = new JSONArray();
            JsonArrayUtil.put(supported_push_ad_type, 1);
            JsonUtil.put(request_info, "supported_push_ad_type", supported_push_ad_type);
            // end request_info

            // flow_info
            JSONObject flow_info = JsonUtil.newObject();
            JsonUtil.put(flow_info, "app_source", NotifyType);
            // end flow_info

            // user_info
            JSONObject user_info = JsonUtil.newObject();
            APPStatus appStatus = GDTADManager.getInstance().getAppStatus();
            if (appStatus != null) {
                // appid is skipped, not sent as null, when no APPStatus is available.
                JsonUtil.put(user_info, "appid", appStatus.getAPPID());
            }

            if (loadAdParams != null) {
                String openIdKey = "";
                if (loadAdParams.getLoginType() == LoginType.QQ) {
                    openIdKey = "qq_openid";
                } else if (loadAdParams.getLoginType() == LoginType.WeiXin) {
                    openIdKey = "wx_openid";
                }
                if (!TextUtils.isEmpty(openIdKey)) {
                    JsonUtil.put(user_info, openIdKey, loadAdParams.getLoginOpenid());
                }
            }
            //end user_info

            // device_info
            JSONObject device_info = JsonUtil.newObject();
            // Both keys are written from the pair returned by DeviceInfoApi, first then second,
            // and skipped together when the pair is null.
            Pair taidAndOaidTicket = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class)
                    .getTaidAndOaidTicket();
            if (taidAndOaidTicket != null) {
                JsonUtil.put(device_info, "m11", taidAndOaidTicket.first);
                JsonUtil.put(device_info, "m10", taidAndOaidTicket.second);
            }

            JsonUtil.put(device_info, "qimei36", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36());
            JsonUtil.put(device_info, "os_type", 2);
            String pf = "aphone";
            // Device type 2 switches the platform string to apad; every other type reports aphone.
            if (DensityUtil.getDeviceType(GDTADManager.getInstance().getAppContext()) == 2) {
                pf = "apad";
            }
            if (!TextUtils.isEmpty(pf)) {
                JsonUtil.put(device_info, "pf", pf);
            }
            // end device_info

            // app_info
            JSONObject app_info = JsonUtil.newObject();

            if (appStatus != null) {
                JsonUtil.put(app_info, "app_package_name", appStatus.getAPPName());
                JsonUtil.put(app_info, "app_version", appStatus.getAPPVersion());
                JsonUtil.put(app_info, "app_name", appStatus.getAPPRealName());
            }
            JsonUtil.put(app_info, "sdk_version", SDKStatus.getIntegrationSDKVersion());

            // end app_info

            // context_info
            JSONObject context_info = JsonUtil.newObject();
            if (!TextUtils.isEmpty(passthroughInfo)) {
                JsonUtil.put(context_info, "last_req_passthrough_info", passthroughInfo);
            }
            JSONArray pushAdPassThrough = getLocalPushAdPassThrough();
            // An empty or missing local array adds no push_ad_passthrough_info key at all.
            if (pushAdPassThrough != null && pushAdPassThrough.length() > 0) {
                JsonUtil.put(context_info, "push_ad_passthrough_info", pushAdPassThrough);
            }
            // end context_info

            // 全部拼接在 request_params 里
            JsonUtil.put(requestParams, "request_info", request_info);
            JsonUtil.put(requestParams, "flow_info", flow_info);
            JsonUtil.put(requestParams, "user_info", user_info);
            JsonUtil.put(requestParams, "device_info", device_info);
            JsonUtil.put(requestParams, "app_info", app_info);
            JsonUtil.put(requestParams, "context_info", context_info);

            return requestParams;

        } catch (Throwable e) {
            GDTLogger.e("generatePointRequestParams failed：" + e.getMessage());
            // Any failure drops the whole body; requestPointService still sends whatever
            // String.valueOf gives for null.
            return null;
        }
    }

    private void requestPointService() {
        // Timer ticks reach here even after a stop, so this check is what silences them.
        if (!isPointServiceEnabled()) {
            GDTLogger.d("isPointService not enable, return");
            return;
        }

        if (requesting.get()) {
            GDTLogger.i("TangramAdPointService: pointReq Executing, return");
            return;
        }
        // Released in both network callbacks; an exception thrown before submit leaves it set.
        requesting.set(true);

        try {
            GDTLogger.i("TangramAdPointService: post point service start");
            JSONObject requestParams = generateRequestParams();
            // String.valueOf turns a null body into the text null rather than throwing.
            final String jsonContent = String.valueOf(requestParams);
            NetworkCallBack networkCallBack = new NetworkCallBack() {

                @Override
                public void onException(Exception e) {
                    // Cleared first so the next timer tick can send again even when the exception
                    // is null.
                    requesting.set(false);
                    if (e != null) {
                        GDTLogger.i("TangramAdPointService: point service post onException: " + e.getMessage());
                        trackException(e.getMessage(), -105);
                    }

                }

                @Override
                public void onResponse(Request request, Response response) {
                    // Cleared before any check so every early return below still frees the next
                    // poll.
                    requesting.set(false);
                    // The service may have been stopped while this request was in flight; the
                    // response is then discarded.
                    if (!isPointServiceEnabled()) {
                        GDTLogger.d("isPointService not enable, return");
                        trackEvent(30584, -103);
                        return;
                    }
                    if (response == null) {
                        GDTLogger.i("TangramAdPointService: ad point req failed, resp is empty,return");
                        trackEvent(30584, -102);
                        return;
                    }
                    if (response.getStatusCode() != 200) {
                        GDTLogger.i("TangramAdPointService: ad point req failed, status error：" + response.getStatusCode());
                        trackEvent(30584, response.getStatusCode());
                        return;
                    }
                    try {
                        String responseData = response.getStringContent();
                        if (TextUtils.isEmpty(responseData)) {
                            GDTLogger.i("TangramAdPointService: ad point req failed, responseData is empty,return");
                            trackEvent(30584, -102);
                            return;
                        }
                        JSONObject responseObject = JsonUtil.parse(responseData);
                        if (JsonUtil.isEmpty(responseObject)) {
                            GDTLogger.i("TangramAdPointService: ad point req failed, responseObject is empty,return");
                            trackEvent(30584, -102);
                            return;
                        }
                        // Only ret 0 counts as success; any other value is reported as the event's
                        // result code.
                        int ret = JsonUtil.getInt(responseObject, "ret");
                        if (ret != 0) {
                            trackEvent(30584, ret);
                            GDTLogger.i("TangramAdPointService: ad point req failed, ret：" + ret);
                            return;
                        }
                        GDTLogger.i("TangramAdPointService: ad point req success！");
                        // Success is tracked before parsing, so a parse failure in
                        // handlePointResponse is logged there but not reported as a failure event.
                        trackEvent(30583, ret);
                        handlePointResponse(responseObject);
                    } catch (Throwable e) {
                        GDTLogger.i("TangramAdPointService: point service post error: " + e.getMessage());
                        trackException(e.getMessage(), -104);
                    }
                }
            };

            // Switch config supplies the production URL with a built-in fallback; the test flag
            // overrides both.
            String url = SwitchConfig.getString(null, "adpoint_url", "https://adpoint.example/push_ad/get_ad_point");
            if (useTestEnv) {
                url = testPointUrl;
            }

            Request request = new PlainRequest(url, 2, jsonContent.getBytes(CharsetUtil.DEFAULT_CHARSET));
            request.addHeader("Content-type", "application/json");
            // Sent asynchronously; the result arrives in networkCallBack, which reopens
            // requesting.
            NetworkClientImpl.getInstance().submit(request, 1, networkCallBack);
            // Recorded right after submission, before any outcome is known.
            trackEvent(30582, 0);

        } catch (Throwable e) {
            GDTLogger.i("point service post onException: " + e.getMessage());
            trackException(e.getMessage(), -106);
        }
    }

    private void savePushAdPassThrough(String nowPushAdPassThroughInfo) {

        // Empty input leaves the stored history untouched.
        if (TextUtils.isEmpty(nowPushAdPassThroughInfo)) {
            GDTLogger.i("TangramAdPointService: nowPushAdPassThroughInfo is empty,return");
            return;
        }

        try {
            String pushAdPassThroughLocalStr = SharedPreferencedUtil.getString("push_ad_passthrough", "");
            GDTLogger.i("TangramAdPointService: nowPushAdPassThroughInfo：" + nowPushAdPassThroughInfo);
            GDTLogger.i("TangramAdPointService: pushAdPassThroughLocalStr：" + pushAdPassThroughLocalStr);

            if (pushAdPassThroughLocalStr != null) {

                // An unparseable or empty stored string starts a new array, so the new entry is
                // never lost.
                JSONArray passThroughUpdateLocalArr = JsonArrayUtil.parse(pushAdPassThroughLocalStr);

                if (passThroughUpdateLocalArr == null) {
                    passThroughUpdateLocalArr = JsonArrayUtil.create();
                    GDTLogger.i("TangramAdPointService: passThroughUpdateLocalArr = null");
                }

                JsonArrayUtil.put(passThroughUpdateLocalArr, nowPushAdPassThroughInfo);
                JSONArray finalPassThroughArray = JsonArrayUtil.create();
                // Worked example: 5 stored entries plus the new one make 6, so i runs 1 to 5 and
                // keeps the newest five; with 4 stored, the total is 5 and the untrimmed array is
                // saved.
                if (passThroughUpdateLocalArr.length() > 5) {
                    for (int i = passThroughUpdateLocalArr.length() - 5; i < passThroughUpdateLocalArr.length(); i++) {
                        JsonArrayUtil.put(finalPassThroughArray, passThroughUpdateLocalArr.getString(i));
                    }
                }

                String pushAdToStr;
                if (finalPassThroughArray != null && finalPassThroughArray.length() > 0) {
                    pushAdToStr = finalPassThroughArray.toString();
                } else {
                    pushAdToStr = passThroughUpdateLocalArr.toString();
                }
                GDTLogger.i("TangramAdPointService: final cache pushAdToStr：" + pushAdToStr);
                if (!TextUtils.isEmpty(pushAdToStr)) {
                    SharedPreferencedUtil.putString("push_ad_passthrough", pushAdToStr);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: savePushAdPassThrough catch: " + e.getMessage());
        }
    }

    private void delayInformPointsInfo(final String pointsInfo, final int delayTimeMs) {

        GDTLogger.i("TangramAdPointService: start delayToInformPointsInfo delayTimeMs：" + delayTimeMs + " pointsInfo：" + pointsInfo);
        // Captured now so a listener set later does not receive this notice.
        final TGADPointInfoListener current = this.listener;
        informRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GDTLogger.i("TangramAdPointService: execute delayToInformPointsInfo delayTimeMs：" + delayTimeMs);
                    // The points object is rebuilt from its string form when the notice fires,
                    // after the delay.
                    JSONObject responseObject = JsonUtil.parse(pointsInfo);
                    if (current != null) {
                        current.noticeAdPointsInfo(responseObject);
                    }
                } catch (Throwable e) {
                    GDTLogger.i("TangramAdPointService: delayNotice runnable catch,e：" + e);
                }

            }
        };

        // With no listener nothing is posted; a delay of 0 posts at once.
        if (current != null && delayTimeMs >= 0) {
            HandlerUtil.postDelayed(informRunnable, delayTimeMs);
        }
    }

    private void trackEvent(int eventType, int ret) {
        // Only these events are gated by the report switch; trackException always reports.
        boolean switchOn = SwitchConfig.isEnabled("adpoint_eventreport_enable", 1, 1);
        if (switchOn) {
            StatTracer.trackEvent(eventType, ret, null);
        }
    }

    private void trackException(String errorMsg, int exception_code) {
        StatParams statParams = new StatParams();
        if (!TextUtils.isEmpty(errorMsg)) {
            statParams.put("msg", errorMsg);
        }
        // Every exception is filed under the same event code, with the message attached only when
        // present.
        StatTracer.trackEvent(30584, exception_code, null, statParams);
    }

    @Override
    public void noticeAdPointInstanceInitSuccess(TGAdPointInfo tangramAdPointInfo) {
        if (listener != null) {
            listener.noticeAdPointInstanceInitSuccess(tangramAdPointInfo);
        }
    }

    @Override
    public void noticeAdPointInstanceInitFailed(int errorCode) {
        if (listener != null) {
            listener.noticeAdPointInstanceInitFailed(errorCode);
        }
    }

    /**
     * Runs on the network callback after a ret of 0; it updates the interval, the passthrough and
     * the pending notice, in that order.
     */
    private void handlePointResponse(JSONObject responseObject) {
        try {
            JSONObject adPointInfo = JsonUtil.getJSONObject(responseObject, "ad_point_info");
            // Only the points array is forwarded; the rest of ad_point_info is dropped.
            JSONArray points = JsonUtil.getJSONArray(adPointInfo, "points");
            JSONObject pointsObject = new JSONObject();
            JsonUtil.put(pointsObject, "points", points);

            //动态配置服务返回结果
            JSONObject requestActionInfo = JsonUtil.getJSONObject(responseObject, "request_action_info");
            if (!JsonUtil.isEmpty(requestActionInfo)) {
                JSONObject adPointReqObject = JsonUtil.getJSONObject(requestActionInfo, "ad_point_req_action");
                if (!JsonUtil.isEmpty(adPointReqObject)) {
                    int next_request_interval_s = JsonUtil.getInt(adPointReqObject, "next_request_interval_s");
                    int local_next_request_interval_s = SharedPreferencedUtil.getInt(POINT_REQ_BACKOFF_KEY, 0);
                    int minLoopTime = SwitchConfig.getInt("adpoint_min_looptime", 10);
                    GDTLogger.d("TangramAdPointService:  next_request_interval_s = " + next_request_interval_s);
                    GDTLogger.d("TangramAdPointService:  local_next_request_interval_s = " + local_next_request_interval_s);

                    // Worked example: with minimum 10 and 60 stored, a server value of 30 is saved
                    // and used from the next cycle; 5 is ignored as below the minimum, and 60 is
                    // skipped as unchanged.
                    if (next_request_interval_s > 0 && next_request_interval_s >= minLoopTime && next_request_interval_s != local_next_request_interval_s) {
                        // 回落时间 > 0 && >= 最小回落时间 && != 本地回落时间
                        SharedPreferencedUtil.putInt(POINT_REQ_BACKOFF_KEY, next_request_interval_s);
                    }
                }
            }

            JSONObject passthrough_info = JsonUtil.getJSONObject(responseObject, "passthrough_info");
            if (!JsonUtil.isEmpty(passthrough_info)) {
                // Without a passthrough_info object the previous value is kept and sent again.
                passthroughInfo = JsonUtil.getString(passthrough_info, "req_passthrough_info");
            }

            int point_trigger_ad_backoff_time_s = 0;
            if (!JsonUtil.isEmpty(requestActionInfo)) {
                JSONObject adPointTriggerAdObject = JsonUtil.getJSONObject(requestActionInfo, "ad_req_action");
                if (!JsonUtil.isEmpty(adPointTriggerAdObject)) {
                    point_trigger_ad_backoff_time_s = JsonUtil.getInt(adPointTriggerAdObject, "point_trigger_ad_backoff_time_s");
                }
            }
            // Worked example: a backoff of 3 s delays the notice 3000 ms; with no ad_req_action
            // the notice is posted at once.
            int NoticeTimeMS = point_trigger_ad_backoff_time_s * 1000;

            //点位拉取成功后，延迟通知
            delayInformPointsInfo(JsonUtil.isEmpty(pointsObject) ? "" : pointsObject.toString(), NoticeTimeMS);

        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: handle Point Response catch：" + e);
        }
    }

    @Override
    public void stopAdPointService() {
        // Setting stopped before teardown makes a timer tick or response already under way see the
        // service as disabled.
        stopped.set(true);
        destroyHandlerThread();
        cancelInformRunnable();

    }

    private void startRequestInternal() {
        // Runs before the guard, so disabling the switch wipes the stored exposure history even
        // when already started.
        clearPassThroughIfDisabled();

        synchronized (lock) {
            // Check and set happen together under lock so two concurrent starts cannot both build
            // a polling thread.
            if (handlerInitialized.get()) {
                GDTLogger.i("TangramAdPointService: requestAdPointService was init, return");
                return;
            }
            // Set before the enable check, so a disabled start still blocks later starts until
            // teardown.
            handlerInitialized.set(true);
        }

        boolean pointEnable = isPointServiceEnabled();

        if (!pointEnable) {
            GDTLogger.i("TangramAdPointService:  startRequestAdPointServiceInternal failed, isPointServiceEnableOrWasStoped：" + pointEnable);
            return;
        }

        // The immediate request comes first, so the first poll does not wait for a full interval.
        requestPointService();
        startPointReqTimer();
    }

    private boolean isPointServiceEnabled() {
        boolean switchOn = isSwitchOn();
        boolean stop = isStopped();
        // The remote switch and the local stop flag must both allow polling.
        if (!switchOn || stop) {
            GDTLogger.i("TangramAdPointService: point service switch off or point service stop, is stop：" + stop);
            return false;
        }

        GDTLogger.i("TangramAdPointService: point service switch on");
        return true;
    }

    private boolean isStopped() {
        return stopped.get();
    }

    private boolean isSwitchOn() {
        return SwitchConfig.isEnabled("adpoint_enable", 0, 1);
    }

    private void clearPassThroughIfDisabled() {
        if (!isSwitchOn()) {
            // Removes the persisted exposure history, so nothing stale is sent when the switch
            // comes back on.
            SharedPreferencedUtil.remove("push_ad_passthrough");
        }
    }

    private void postPointReqTask(int reqRollRunnableTime) {
        try {
            if (handler != null) {
                // The task re-posts itself, forming the polling loop on the request thread until
                // the handler is cleared.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Re-read each cycle so an interval stored by handlePointResponse
                            // takes effect on the next wait.
                            int next_request_interval_s = getReqRollTimeS();
                            int reqRollRunnableTime = next_request_interval_s * 1000;

                            GDTLogger.i("TangramAdPointService:  next postPointReqTask run reqRollRunnableTime = " + reqRollRunnableTime);
                            requestPointService();
                            //循环
                            if (handler != null) {
                                handler.postDelayed(this, reqRollRunnableTime);
                            }
                        } catch (Throwable e) {
                            GDTLogger.e("TangramAdPointService: adpointHandler postDelay catch：e" + e);
                        }
                    }
                }, reqRollRunnableTime);
            }
        } catch (Throwable e) {
            GDTLogger.e("TangramAdPointService: postPointReqTask catch：" + e);
        }
    }


}
