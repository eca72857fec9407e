/*
 * Runs splash ad order selection inside a script engine obtained from the dynamic service and
 * turns the script's pick into a SelectOrderResponse. dynamicSelectOrder registers a SplashSelect
 * method handler, resets the script with doResetSelect, replays native selection results queued by
 * onNativeTaskFinish, starts selectOrder, then blocks on a one-shot latch for whatever is left of
 * the request timeout. While selecting, the script calls back through the handler to check show
 * limits, resource readiness and config values, and to report events. It finally delivers its
 * choice to onSelectFinished, which resolves the oid against the preload info or the cached
 * realtime order, stores the response and releases the latch. A global timeout asks the script
 * through onSelectTimeout to settle, and cancel and onTaskFinish unregister the handler.
 */
package com.tencent.ams.fusion.service.splash.select.task.impl.worker;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.config.ConfigService;
import com.tencent.ams.fusion.service.dynamic.DynamicService;
import com.tencent.ams.fusion.service.splash.config.ConfigManager;
import com.tencent.ams.fusion.service.splash.data.FusionAdapterService;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;
import com.tencent.ams.fusion.service.splash.select.SelectOrderResponse;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTask;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskRequest;
import com.tencent.ams.fusion.service.splash.select.task.SelectOrderTaskResponse;
import com.tencent.ams.fusion.service.splash.select.task.impl.model.EmptySplashOrder;
import com.tencent.ams.fusion.service.splash.select.task.impl.response.order.SelectOrderResponseImpl;
import com.tencent.ams.fusion.utils.BlockingItem;
import com.tencent.ams.fusion.utils.JSONUtil;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.fusion.utils.OrderUtil;
import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.hippo.quickjs.android.JSValue;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.mosaic.utils.MLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态化选单任务
 */
public class DynamicSelectOrderTask extends AbstractSelectOrderTask {

    private static final String TAG = "DynamicSelectOrderTask";

    /**
     * Bound handed to BlockingItem.tryTake in callJsFunction for each blocking script call; a
     * script function that has not reported success or failure within it is treated as failed.
     */
    private static final int CALL_JS_FUNCTION_TIMEOUT = 200;

    /**
     * Selection type codes as the script uses them; switchSelectOrderType maps them to native
     * codes, keeping 1 and 2 and swapping 3 and 4.
     */
    private static final int JS_SELECT_TYPE_PREVIEW = 1;
    private static final int JS_SELECT_TYPE_FIRST_PLAY = 2;
    private static final int JS_SELECT_TYPE_LOCAL = 3;
    private static final int JS_SELECT_TYPE_REALTIME = 4;

    /**
     * Values of the errorCode field the script sends to onSelectFinished; a missing field is read
     * as SELECT_ERROR_CODE_UNKNOWN and so counts as a failure.
     */
    private static final int SELECT_ERROR_CODE_SUCCESS = 0;
    private static final int SELECT_ERROR_CODE_UNKNOWN = -1;

    /**
     * Keys read from the JSON objects the script passes to the SplashSelect method handler.
     */
    private static final String PARAM_EVENT = "event";
    private static final String PARAM_OID = "oid";
    private static final String PARAM_RAW_INFO = "rawInfo";
    private static final String PARAM_IS_EMPTY = "isEmpty";
    private static final String PARAM_IS_LOCAL_EMPTY = "isLocalEmpty";

    private static final String PARAM_SELECT_ORDER_TYPE = "selectOrderType";
    private static final String PARAM_ERROR_CODE = "errorCode";

    private static final String PARAM_KEY = "key";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_DEFAULT_VALUE = "defaultValue";

    /**
     * Keyed by a native selection type, yielding the script task type and a log label. Keys 1 and
     * 2 map to themselves while keys 3 and 4 map to each other, the same swap
     * switchSelectOrderType applies, so the table converts in either direction; for example key 3
     * yields task type 4, which genNativeSelectUpdatedParams treats as JS_SELECT_TYPE_REALTIME.
     */
    private static Map<Integer, Pair<Integer, String>> TASK_TYPE_MAPPING;

    static {
        Map<Integer, Pair<Integer, String>> map = new HashMap<>();
        map.put(JS_SELECT_TYPE_PREVIEW, new Pair<Integer, String>(
                        1,
                        "超级预览选单"
                )
        );
        map.put(JS_SELECT_TYPE_FIRST_PLAY, new Pair<Integer, String>(
                        2,
                        "第一刷选单"
                )
        );
        // The key here is JS_SELECT_TYPE_REALTIME (4) but the mapped task type is 3, the value of
        // JS_SELECT_TYPE_LOCAL; the next entry does the reverse.
        map.put(JS_SELECT_TYPE_REALTIME, new Pair<Integer, String>(
                        JS_SELECT_TYPE_LOCAL,
                        "本地选单"
                )
        );
        map.put(JS_SELECT_TYPE_LOCAL, new Pair<Integer, String>(
                        4,
                        "实时选单"
                )
        );
        // After class initialization the map is only read; any put on the unmodifiable view would
        // throw UnsupportedOperationException.
        TASK_TYPE_MAPPING = Collections.unmodifiableMap(map);
    }

    public static final class SelectEventCenter {
        private SelectEventCenter() {
        }
    }

    /**
     * Starts at one, so the first onSelectFinished call releases the wait in dynamicSelectOrder
     * and later calls only overwrite mSelectOrderResponse. A CountDownLatch cannot be reset, so an
     * instance serves a single selection.
     */
    private final CountDownLatch mCountDownLatch = new CountDownLatch(1);

    /**
     * Assigned by dynamicSelectOrder only after the method handler is registered on it; null means
     * no engine was obtained, which dispatchEvent, isEngineReady and getResponseBeforeFinish each
     * check.
     */
    private DKMosaicEngine mEngine;
    /**
     * Written only by onSelectFinished, before the latch is counted down; read after the wait in
     * dynamicSelectOrder, by getResponseBeforeFinish and by getSelectOrderType.
     */
    private SelectOrderResponse mSelectOrderResponse;

    /**
     * Native tasks that finished before the script could take their results. The list is also the
     * lock guarding mNativeQueueDrained, and being copy-on-write lets onNativeTaskFinish remove
     * entries while dynamicSelectOrder iterates over it.
     */
    private final List<SelectOrderTask> mNativeSelectOrderTaskList = new CopyOnWriteArrayList<>();

    /**
     * Kept so onSelectFinished can build an EmptySplashOrder from it when the script reports a
     * local empty order.
     */
    private SelectOrderRequest mSelectOrderRequest;
    /**
     * Order from the native task whose script task type is JS_SELECT_TYPE_REALTIME, cached by
     * genNativeSelectUpdatedParams; onSelectFinished and reportEvent fall back to it when an oid
     * is not found in the preload info but equals its uoid.
     */
    private SplashOrder mRealtimeOrder;

    /**
     * False until dynamicSelectOrder has reset the script; read and written only while holding the
     * mNativeSelectOrderTaskList lock.
     */
    private boolean mNativeQueueDrained;

    /**
     * Receives the calls the script makes into the SplashSelect module while registered, from
     * dynamicSelectOrder until destroy. Each helper answers through the callback, except
     * onSelectFinished, which reports through the latch instead.
     */
    private final DKMethodHandler mMethodHandler = new DKMethodHandler() {
        @Override
        public String getModuleId() {
            return "SplashSelect";
        }

        @Override
        public boolean invoke(DKEngine dkEngine, String methodName, JSONObject data, Callback callback) {
            // An empty or unknown method name returns false; a known name returns true even when
            // the helper then reports a failure through the callback.
            if (TextUtils.isEmpty(methodName)) {
                return false;
            }

            LogUtil.i(TAG, "js invoke " + methodName);

            boolean invokeSuccess = true;
            switch (methodName) {
                case "checkLimit":
                    checkLimit(data, callback);
                    break;
                case "isResReady":
                    isResReady(data, callback);
                    break;
                case "reportEvent":
                    reportEvent(data, callback);
                    break;
                case "configWithKey":
                    configWithKey(data, callback);
                    break;
                case "onSelectFinished":
                    onSelectFinished(data, callback);
                    break;

                default:
                    invokeSuccess = false;
                    break;
            }

            return invokeSuccess;
        }
    };

    /**
     * Blocks the caller until the script function reports success or failure, or until the tryTake
     * bound runs out. The function's return value is discarded: true only means the call ran
     * without error, while a null from tryTake or an interrupt gives false.
     */
    private boolean callJsFunction(String functionName, Object data) {
        // 调用js 函数，等待结果，有超时时间
        final BlockingItem resultBI = new BlockingItem();
        dispatchEvent(functionName, data, new JSCallListener() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "js方法(" + functionName + ")执行成功");
                resultBI.put(true);
            }

            @Override
            public void onFail(int code, String msg) {
                MLog.e(TAG, "js方法(" + functionName + ")执行失败：" + msg);
                resultBI.put(false);
            }
        });
        try {
            // The listener only ever puts a Boolean, so the cast holds; a null result counts as
            // failure.
            final Boolean result = (Boolean) resultBI.tryTake(CALL_JS_FUNCTION_TIMEOUT);
            return result != null ? result : false;
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "callResetJsFunction failed");
        }
        return false;
    }

    /**
     * Answers the script's question of whether an order has used up its show limit, as a ret flag
     * in the callback.
     */
    private void checkLimit(JSONObject jsonObject, DKMethodHandler.Callback callback) {
        // 判断广告是否达到mPvLimit
        if (jsonObject == null || callback == null) {
            // Without data or a callback nothing can be answered, so the call returns and the
            // script gets no reply.
            return;
        }
        // An isEmpty flag of 1 is handled before the oid check, and the reply is a null result
        // rather than a ret object.
        if (jsonObject.optInt(PARAM_IS_EMPTY) == 1) {
            // 本地空单直接返回空结果
            callback.onResult(null);
            return;
        }
        // rawInfo may be absent; it only matters when the matching preload order is an empty
        // order.
        String oid = jsonObject.optString(PARAM_OID);
        JSONObject rawInfo = jsonObject.optJSONObject(PARAM_RAW_INFO);
        if (TextUtils.isEmpty(oid)) {
            callback.onFailure(-1, "checkLimit: oid is invalid");
            return;
        }
        // Unlike reportEvent, no fallback to mRealtimeOrder is tried here, so an oid known only as
        // the realtime order fails.
        SplashOrder order = findOrderFromPreloadInfo(oid, rawInfo);
        if (order == null) {
            callback.onFailure(-1, "checkLimit: order does not exist");
            return;
        }
        // ret is true once showTimes reaches pvLimit: 3 shows against a limit of 3 gives true, 2
        // shows gives false.
        int pvLimit = order.getPvLimit();
        int showTimes = OrderUtil.getAdShowTimes(order);
        boolean checkResult = showTimes >= pvLimit;
        callback.onResult(generateResult(checkResult));
    }

    /**
     * 判断订单是否与oid或rawInfo匹配
     */
    private boolean checkOrderEqual(SplashOrder order, @NonNull String oid,
            JSONObject rawInfo) {
        // Null entries from the preload info simply never match.
        if (order == null) {
            return false;
        }
        // A non-empty order matches on its uoid alone and ignores rawInfo; an empty order has its
        // adInfo string parsed and compared with rawInfo as maps, so key order does not matter.
        if (!order.isEmpty()) {
            return oid.equals(order.getUoid());
        } else {
            try {
                // 本地空单走对比adInfo
                Map<String, Object> rawInfoMap = JSONUtil.jsonObjectToMap(rawInfo);
                Map<String, Object> orderMap = JSONUtil.jsonObjectToMap(
                        JSONUtil.newJSONObject(order.getAdInfo())
                );
                return rawInfoMap.equals(orderMap);
            } catch (Exception e) {
                // Any exception during conversion or parsing counts as no match, and the search
                // moves on to the next candidate.
                return false;
            }
        }
    }

    /**
     * 按key读取配置，支持int、bool、string类型
     */
    private void configWithKey(JSONObject jsonObject, DKMethodHandler.Callback callback) {
        if (jsonObject == null || callback == null) {
            return;
        }
        // optString returns an empty string for a missing key, so any absent field fails the
        // emptiness check below with code -1.
        String key = jsonObject.optString(PARAM_KEY);
        String type = jsonObject.optString(PARAM_TYPE);
        String defaultValue = jsonObject.optString(PARAM_DEFAULT_VALUE);
        if (TextUtils.isEmpty(key)
                || TextUtils.isEmpty(type)
                || TextUtils.isEmpty(defaultValue)) {
            callback.onFailure(-1, "params does not satisfies all params");
            return;
        }
        ConfigService configService = ServiceManager.getInstance().getConfigService();
        if (configService == null) {
            callback.onFailure(-3, "config service is null");
            return;
        }
        Object value = null;
        try {
            // Only int, bool and string are read; any other type leaves value null and ends in the
            // not-found failure below. For int, a defaultValue such as abc makes parseInt throw
            // and the call fails; for bool, any text other than true (in any case) parses as false
            // without throwing.
            switch (type) {
                case "int":
                    value = configService.getInt(
                            ConfigService.Params.build(key, Integer.parseInt(defaultValue)));
                    break;
                case "bool":
                    value = configService.getBoolean(
                            ConfigService.Params.build(key, Boolean.parseBoolean(defaultValue)));
                    break;
                case "string":
                    value = configService.getString(
                            ConfigService.Params.build(key, defaultValue));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            callback.onFailure(-1, "invalid default value, " + e.getMessage());
            return;
        }
        if (value == null) {
            callback.onFailure(-1, "config: cannot find a value for key = " + key);
            return;
        }
        // The value goes into the ret field, for example {"ret":5} for an int config.
        callback.onResult(generateResult(value));
    }

    /**
     * Unregisters the method handler so the script can no longer call in; mEngine stays assigned
     * and failures are only logged. Called from both cancel and onTaskFinish.
     */
    private void destroy() {
        MLog.i(TAG, "destroy");
        DKEngine engine = mEngine;
        if (engine == null) {
            return;
        }
        try {
            engine.unregisterMethodHandler(mMethodHandler);
            MLog.i(TAG, "动态化选单 methodHandler 销毁");
        } catch (Exception e) {
            LogUtil.e(TAG, "Destroy failed", e);
        }
    }

    /**
     * Calls a global script function with data as its single argument and maps the outcome to the
     * listener: 503 for an empty name, 504 when the engine is null or its JS engine is missing or
     * uninitialized, 505 when the script call fails. Success is reported without the returned
     * JSValue.
     */
    private void dispatchEvent(String functionName, Object data, JSCallListener listener) {
        if (TextUtils.isEmpty(functionName)) {
            listener.onFail(503, "参数错误");
            return;
        }
        DKMosaicEngine engine = mEngine;
        if (engine == null) {
            listener.onFail(504, "mosaic 引擎已销毁");
            return;
        }
        JSEngine jsEngine = engine.getJsEngine();
        // Checked on every call, so a call made while the JS engine is uninitialized fails at once
        // with 504 instead of reaching the engine.
        if (jsEngine == null || !jsEngine.isInitialized()) {
            listener.onFail(504, "js 引擎已销毁");
            return;
        }
        jsEngine.callGlobalJsFunction(functionName, new Object[]{data},
                new JSEngine.JsFunctionCallListener() {
                    @Override
                    public void onSuccess(JSFunction jsFunction, JSValue jsValue) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(JSFunction jsFunction) {
                        if (listener != null) {
                            listener.onFail(505, "执行错误");
                        }
                    }
                });
    }

    /**
     * Runs the whole dynamic selection on the caller's thread and returns either the script's
     * choice or an illegal response whose code names the failed step. The steps run in a fixed
     * order: check config, request and dynamic service, obtain the engine and register the
     * handler, reset the script, replay queued native results, start selectOrder, then wait on the
     * latch.
     */
    private SelectOrderResponse dynamicSelectOrder() {
        LogUtil.i(TAG, "dynamicSelectOrder 开始");
        // Each postReportEvent(501, code) below uses the same code as the
        // generateIllegalSelectOrderResponse it precedes: 500 config off, 1 missing request, 501
        // no dynamic service, 502 no engine, 503 reset failed, 506 selectOrder call failed, 508
        // timeout, 509 anything else.
        postReportEvent(500);
        if (!ConfigManager.getInstance().isEnableDynamicSelectOrder()) {
            // 动态化配置是否开启
            postReportEvent(501, 500);
            return generateIllegalSelectOrderResponse(500, "配置关闭");
        }
        SelectOrderTaskRequest taskRequest = getRequest();
        if (taskRequest == null) {
            postReportEvent(501, 1);
            return generateIllegalSelectOrderResponse(1, "task request为空");
        }
        SelectOrderRequest request = taskRequest.getSelectOrderRequest();
        if (taskRequest.getSelectOrderRequest() == null) {
            postReportEvent(501, 1);
            return generateIllegalSelectOrderResponse(1, "select order request为空");
        }
        mSelectOrderRequest = request;
        DynamicService dynamicService = ServiceManager.getInstance().getDynamicService();
        if (dynamicService == null) {
            // 动态引擎是否初使化
            postReportEvent(501, 501);
            return generateIllegalSelectOrderResponse(501, "dynamic service为空");
        }
        // The request timeout is also handed to getEngine; time spent obtaining the engine is
        // later subtracted from the latch wait through mStartTime.
        DKMosaicEngine engine = dynamicService.getEngine(
                request.getDynamicJSBundleID(), request.getTimeout());
        if (engine != null) {
            postReportEvent(503);
            // Registering before doResetSelect or selectOrder runs lets the script call back into
            // the handler from within those calls.
            engine.registerMethodHandler(mMethodHandler);
            mEngine = engine;
        } else {
            postReportEvent(501, 502);
            return generateIllegalSelectOrderResponse(502, "engine获取失败");
        }

        LogUtil.i(TAG, "dynamicSelectOrder 引擎获取成功 cost:"
                + (System.currentTimeMillis() - mStartTime) + "ms");

        // js重置选单状态
        boolean resetResult = callJsFunction("doResetSelect", null);
        // Nothing else is sent to the script when the reset fails.
        if (!resetResult) {
            postReportEvent(501, 503);
            return generateIllegalSelectOrderResponse(503,
                    "js执行 'doResetSelect' 失败");
        }

        // 通知动态化当前native选单进行情况
        synchronized (mNativeSelectOrderTaskList) {
            // Setting the flag under the lock and only then iterating means a task queued before
            // the flip is in the iteration snapshot, and one finishing afterwards is sent
            // directly, so none is skipped.
            mNativeQueueDrained = true;
        }
        // Each replayed call passes the flag and engine checks, removes its task and sends the
        // result; because this loop runs before selectOrder, results already known reach the
        // script before selection starts.
        for (SelectOrderTask task : mNativeSelectOrderTaskList) {
            onNativeTaskFinish(task);
        }

        // js开始选单
        boolean callResult = callJsFunction("selectOrder",
                genSelectParams(taskRequest));
        // A successful selectOrder call only means the script function ran; the chosen order
        // arrives later through onSelectFinished.
        if (!callResult) {
            postReportEvent(501, 506);
            return generateIllegalSelectOrderResponse(506,
                    "动态化选单失败");
        }

        // The wait gets what is left of the request timeout measured from mStartTime: a 1000 ms
        // timeout with 350 ms already spent waits 650 ms, and a spent budget gives a non-positive
        // wait, for which await returns false at once unless the latch is already open.
        long usedTimeoutMs = System.currentTimeMillis() - mStartTime;
        long timeoutValue = request.getTimeout() - usedTimeoutMs;
        LogUtil.i(TAG, "dynamicSelectOrder 等待动态化选单结果, 已花费时间: "
                + usedTimeoutMs + "ms，剩余时间：" + timeoutValue + "ms");
        try {
            final boolean jsResult = mCountDownLatch.await(timeoutValue,
                    TimeUnit.MILLISECONDS);
            // Read after await, which makes what onSelectFinished wrote before countDown visible
            // to this thread.
            SelectOrderResponse response = mSelectOrderResponse;
            if (!jsResult) {
                // js 选单结果超时
                postReportEvent(501, 508);
                response = generateIllegalSelectOrderResponse(508,
                        "动态化选单超时");
                LogUtil.e(TAG, "dynamicSelectOrder 动态化选单超时,"
                        + " costTime: " + (System.currentTimeMillis() - mStartTime) + ", " +
                        "response = " + response);
                return response;
            } else if (response != null) {
                // A response with a result is the script's success; one without a result is the
                // failure onSelectFinished built, and its own raw fail reason is reported.
                if (response.getResult() != null) {
                    // success
                    int jsSelectOrderType = response.getSelectOrderType();
                    LogUtil.i(TAG, "dynamicSelectOrder 动态化选单成功, costTime: "
                            + (System.currentTimeMillis() - mStartTime) + ", " +
                            "response = " + response
                            + ", selectOrderType = " + jsSelectOrderType);
                    // The success report carries the chosen order, event 502 and the native
                    // selection type.
                    postReportEvent(response.getResult(),
                            502,
                            jsSelectOrderType, 0);
                    return response;
                } else {
                    // success but no result
                    LogUtil.e(TAG, "dynamicSelectOrder 动态化选单失败, " +
                            "costTime: " + (System.currentTimeMillis() - mStartTime) + ", " +
                            "msg = " + response.getFailMessage());
                    postReportEvent(501,
                            response.getRawFailReason());
                    return response;
                }
            } else {
                LogUtil.e(TAG, "dynamicSelectOrder 动态化选单失败: SelectOrderResponse为空, " +
                        "costTime: " + (System.currentTimeMillis() - mStartTime) + ", " +
                        "msg = " + response);
            }
        } catch (Throwable e) {
            // Any throwable, including an interrupt during the wait, falls through to the generic
            // 509 failure.
            LogUtil.e(TAG, e);
        }
        postReportEvent(501, 509);
        return generateIllegalSelectOrderResponse(509, "动态化选单失败");
    }

    /**
     * Builds the JSON string sent to onNativeSelectUpdated for one finished native task: taskType,
     * needContinue, and when the task produced an order its oid and parsed adInfo. For example, a
     * native type 2 task with no response gives {"taskType":2,"needContinue":true}. Returns null
     * when a JSON step fails, including adInfo that is not valid JSON.
     */
    private String genNativeSelectUpdatedParams(@NonNull SelectOrderTask task) {
        JSONObject content = new JSONObject();
        try {
            Pair<Integer, String> taskTypePair = switchTaskTypeFromSelectOrderType(
                    task.getSelectOrderType()
            );
            // Unknown native types become task type 0 through the fallback pair.
            int taskType = taskTypePair.first;
            content.put("taskType", taskType); // 通知taskType
            SelectOrderTaskResponse response = task.getResponse();
            // A missing task response is reported as needContinue true.
            content.put("needContinue",
                    response == null || response.needContinue()); // 是否需要继续选单
            if (response != null) {
                SelectOrderResponse selectOrderResponse = response.getSelectOrderResponse();
                if (selectOrderResponse != null) {
                    SplashOrder order = selectOrderResponse.getResult();
                    if (order != null) {
                        String oid = order.getUoid();
                        content.put("oid", TextUtils.isEmpty(oid) ? "" : oid);
                        // The realtime order is cached here, while building the message, so
                        // mRealtimeOrder is set only once that native task has been replayed or
                        // sent.
                        if (taskType == JS_SELECT_TYPE_REALTIME) {
                            mRealtimeOrder = order;
                        }
                        String orderOriginalStr = order.getAdInfo();
                        // Empty adInfo is sent as an empty string rather than an object.
                        content.put("order", TextUtils.isEmpty(orderOriginalStr)
                                ? "" : new JSONObject(orderOriginalStr));
                    }
                }
            }
            String result = content.toString();
            LogUtil.i(TAG, "genNativeSelectUpdatedParams: " + result);
            return result;
        } catch (JSONException e) {
            LogUtil.e(TAG, "genNativeSelectUpdatedParams: 生成native选单结果失败");
        }
        return null;
    }

    /**
     * Serializes the preload info: date, preview and first-play orders as parsed adInfo, and the
     * brand and effect lists as arrays; null orders and list entries are skipped and absent lists
     * omit their key. Any failure, including a null preload info or unparseable adInfo, yields
     * null, and the put of that null in genSelectParams leaves preloadInfo out.
     */
    private JSONObject genPreloadInfoParams(@NonNull SelectOrderTaskRequest taskRequest) {
        try {
            JSONObject preloadInfoJson = new JSONObject();
            SplashPreloadInfo preloadInfo = taskRequest.getPreloadInfo();
            preloadInfoJson.put("date", preloadInfo.getDate());
            final SplashOrder previewOrder = preloadInfo.getPreviewOrder();
            if (previewOrder != null) {
                preloadInfoJson.put("previewOrder",
                        new JSONObject(previewOrder.getAdInfo()));
            }
            final SplashOrder firstPlayOrder = preloadInfo.getFirstPlayOrder();
            if (firstPlayOrder != null) {
                preloadInfoJson.put("firstPlayOrder",
                        new JSONObject(firstPlayOrder.getAdInfo()));
            }
            final List<SplashOrder> brandOrderList = preloadInfo.getBrandOrderList();
            if (brandOrderList != null) {
                JSONArray brandOrderArray = new JSONArray();
                for (SplashOrder order : brandOrderList) {
                    if (order != null) {
                        brandOrderArray.put(new JSONObject(order.getAdInfo()));
                    }
                }

                preloadInfoJson.put("brandOrderArray", brandOrderArray);
            }

            final List<SplashOrder> effectOrderList = preloadInfo.getEffectOrderList();
            if (effectOrderList != null) {
                JSONArray effectOrderArray = new JSONArray();
                for (SplashOrder order : effectOrderList) {
                    if (order != null) {
                        effectOrderArray.put(new JSONObject(order.getAdInfo()));
                    }
                }

                preloadInfoJson.put("effectOrderArray", effectOrderArray);
            }

            return preloadInfoJson;
        } catch (Exception e) {
            LogUtil.e(TAG, "genPreloadInfoParams failed", e);
        }
        return null;
    }

    /**
     * Copies the request's play indexes and hot-launch flags, plus hasPlayedToday, for the script.
     * timeout is the remaining budget: a 1000 ms timeout with mStartTime 300 ms ago sends 700, and
     * when mStartTime is not positive the full timeout is sent.
     */
    private JSONObject genRequestInfoParams(@NonNull SelectOrderTaskRequest taskRequest) {
        try {
            final JSONObject requestJson = new JSONObject();
            SelectOrderRequest request = taskRequest.getSelectOrderRequest();
            requestJson.put("brandPlayIndex", request.getBrandPlayIndex());
            requestJson.put("disableHotLaunchOneshotFirstPlay", request.isOneShotFirstPlayNotShowWhenHotLaunch());
            requestJson.put("effectPlayIndex", request.getEffectPlayIndex());
            requestJson.put("isAdPlayedToday", hasPlayedToday());
            requestJson.put("isHotLaunch", request.isHotLaunch());
            requestJson.put("isHotLaunchNotShowFirstPlayAd", request.isHotLaunchNotShowFirstPlayAd());
            requestJson.put("isHotLaunchNotShowOneshot", request.isOneShotNotShowWhenHotLaunch());
            requestJson.put("isOneshotNotShowFirstPlayAd", request.isOneShotNotShowFirstPlayAd());

            long usedTimeoutMs = 0L;
            long fusionSelectOrderStartTimeMs = mStartTime;
            if (fusionSelectOrderStartTimeMs > 0L) {
                usedTimeoutMs = System.currentTimeMillis() - fusionSelectOrderStartTimeMs;
            }
            requestJson.put("timeout", request.getTimeout() - usedTimeoutMs);
            return requestJson;
        } catch (Exception e) {
            LogUtil.e(TAG, "genRequestInfoParams failed", e);
            return null;
        }
    }

    /**
     * On failure the empty string returned here is still passed to selectOrder as its argument.
     */
    private String genSelectParams(@NonNull SelectOrderTaskRequest taskRequest) {
        try {
            final JSONObject paramsJson = new JSONObject();
            paramsJson.put("preloadInfo", genPreloadInfoParams(taskRequest));
            paramsJson.put("request", genRequestInfoParams(taskRequest));
            return paramsJson.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "genSelectParams failed", e);
        }
        return "";
    }

    /**
     * Wraps a value as {"ret": value}, the reply shape the handlers use. Primitive boolean
     * arguments bind to this overload and other values to the Object one; a JSONException is
     * swallowed and leaves the object empty.
     */
    private static JSONObject generateResult(boolean result) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", result);
        } catch (JSONException e) {
            // ignored
        }
        return jsonObject;
    }

    /**
     * Boxed values such as the Integer or String read in configWithKey land in this overload.
     */
    private static JSONObject generateResult(Object result) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", result);
        } catch (JSONException e) {
            // ignored
        }
        return jsonObject;
    }

    /**
     * Searches the preload info in a fixed order, preview order, first-play order, brand list,
     * effect list, and returns the first order checkOrderEqual accepts. Returns null when the oid
     * is empty, no request or preload info exists, or nothing matches; mRealtimeOrder is not
     * consulted.
     */
    @Nullable
    private SplashOrder findOrderFromPreloadInfo(@NonNull String oid, JSONObject rawInfo) {
        if (TextUtils.isEmpty(oid)) {
            LogUtil.e(TAG, "findOrderFromPreloadInfo oid is empty");
            return null;
        }
        SelectOrderTaskRequest taskRequest = getRequest();
        if (taskRequest == null || taskRequest.getPreloadInfo() == null) {
            LogUtil.e(TAG, "findOrderFromPreloadInfo request or preloadInfo is null");
            return null;
        }
        SplashPreloadInfo preloadInfo = taskRequest.getPreloadInfo();
        if (checkOrderEqual(preloadInfo.getPreviewOrder(), oid, rawInfo)) {
            LogUtil.i(TAG, "findOrderFromPreloadInfo previewOrder: " + oid);
            return preloadInfo.getPreviewOrder();
        } else if (checkOrderEqual(preloadInfo.getFirstPlayOrder(), oid, rawInfo)) {
            LogUtil.i(TAG, "findOrderFromPreloadInfo firstPlayOrder: " + oid);
            return preloadInfo.getFirstPlayOrder();
        }
        if (preloadInfo.getBrandOrderList() != null) {
            for (SplashOrder order : preloadInfo.getBrandOrderList()) {
                if (checkOrderEqual(order, oid, rawInfo)) {
                    LogUtil.i(TAG, "findOrderFromPreloadInfo brandOrder: " + oid);
                    return order;
                }
            }
        }
        if (preloadInfo.getEffectOrderList() != null) {
            for (SplashOrder order : preloadInfo.getEffectOrderList()) {
                if (checkOrderEqual(order, oid, rawInfo)) {
                    LogUtil.i(TAG, "findOrderFromPreloadInfo effectOrder: " + oid);
                    return order;
                }
            }
        }
        LogUtil.e(TAG, "findOrderFromPreloadInfo order not found: " + oid);
        return null;
    }

    /**
     * True only when an engine was obtained and its JS engine reports initialized;
     * onNativeTaskFinish uses it together with mNativeQueueDrained.
     */
    private boolean isEngineReady() {
        DKMosaicEngine engine = mEngine;
        if (engine == null) {
            return false;
        }
        JSEngine jsEngine = engine.getJsEngine();
        return jsEngine != null && jsEngine.isInitialized();
    }

    /**
     * Tells the script whether an order's resources are ready, replying {"ret":
     * order.isResourceReady()}.
     */
    private void isResReady(JSONObject jsonObject, DKMethodHandler.Callback callback) {
        if (jsonObject == null || callback == null) {
            return;
        }
        if (jsonObject.optInt(PARAM_IS_EMPTY) == 1) {
            // 空单总是返回未准备好
            callback.onResult(generateResult(false));
            return;
        }
        String oid = jsonObject.optString(PARAM_OID);
        JSONObject rawInfo = jsonObject.optJSONObject(PARAM_RAW_INFO);
        if (TextUtils.isEmpty(oid)) {
            callback.onFailure(-1, "invalid oid or rawInfo");
            return;
        }
        // No realtime fallback here, so an oid matching only mRealtimeOrder fails with order not
        // exist.
        SplashOrder order = findOrderFromPreloadInfo(oid, rawInfo);
        if (order == null) {
            callback.onFailure(-1, "order not exist");
            return;
        }
        callback.onResult(generateResult(order.isResourceReady()));
    }

    /**
     * Turns the script's final choice into mSelectOrderResponse and opens the latch; it never
     * answers through the callback. Every path past the null check stores a response before
     * countDown, so a released wait always finds one.
     */
    private void onSelectFinished(JSONObject jsonObject, DKMethodHandler.Callback callback) {
        // js 选单结束时通知
        if (jsonObject == null) {
            return;
        }
        LogUtil.i(TAG, "onSelectFinished 动态化选单完成: " + jsonObject);

        SelectOrderResponse response;
        // A missing errorCode reads as -1 and is a failure, so the script must send 0 explicitly
        // for success; failures carry code 506 and the script's errorCode.
        int errorCode = jsonObject.optInt(PARAM_ERROR_CODE, SELECT_ERROR_CODE_UNKNOWN);
        if (errorCode != SELECT_ERROR_CODE_SUCCESS) {
            // js 返回的错误码
            int failCode = 506;
            String failMsg = "errorCode=" + errorCode;
            response = generateIllegalSelectOrderResponse(failCode, failMsg,
                    Integer.MIN_VALUE, errorCode,
                    false);
            LogUtil.e(TAG, "onSelectFinished 动态化选单失败❌errorCode: " + errorCode);
        } else {
            SplashOrder order = null;
            // A local empty flag creates an EmptySplashOrder, but a non-empty oid then replaces it
            // with the preload lookup, which may be null.
            if (jsonObject.optInt(PARAM_IS_LOCAL_EMPTY) == 1) {
                // js创建的本地空单
                order = new EmptySplashOrder(mSelectOrderRequest);
            }
            String oid = jsonObject.optString(PARAM_OID);
            if (!TextUtils.isEmpty(oid)) {
                // 非本地空单
                JSONObject rawInfo = jsonObject.optJSONObject(PARAM_RAW_INFO);
                // native 根据oid 去preloadInfo 找到对应order对象
                order = findOrderFromPreloadInfo(oid, rawInfo);
            }
            SplashOrder realtimeOrder = mRealtimeOrder;
            // Only when nothing else matched does an oid equal to the cached realtime order's uoid
            // select that order.
            if (order == null && realtimeOrder != null
                    && TextUtils.equals(oid, realtimeOrder.getUoid())) {
                // 匹配不到, 选到实时
                LogUtil.i(TAG, "onSelectFinished 选到实时素材单：" + oid);
                order = realtimeOrder;
            }
            if (order != null) {
                SelectOrderResponseImpl responseImpl = new SelectOrderResponseImpl();
                responseImpl.setResult(order);
                // The script's type is converted, so script type 3 becomes native 4; a missing
                // field reads as 0 and becomes -1.
                responseImpl.setSelectOrderType(switchSelectOrderType(
                        jsonObject.optInt(PARAM_SELECT_ORDER_TYPE)));
                responseImpl.setTimeCost(System.currentTimeMillis() - mStartTime);
                // 动态化选单结束，不再继续
                responseImpl.setNeedContinue(false);
                LogUtil.i(TAG, "onSelectFinished 动态化选单成功✅order: " + order);
                response = responseImpl;
            } else {
                // With no order, the code is 507 when the script sent no oid and 506 when the oid
                // matched nothing.
                int failCode = TextUtils.isEmpty(oid) ? 507 : 506;
                String failMsg = TextUtils.isEmpty(oid) ? "oid为空，没找到订单"
                        : "oid为 " + oid + "，没找到订单";
                response = generateIllegalSelectOrderResponse(failCode, failMsg);
                LogUtil.e(TAG, "onSelectFinished 动态化选单失败❌: " + response.getFailMessage());
            }
        }
        // Stored before countDown so the thread released from await in dynamicSelectOrder sees
        // this response.
        mSelectOrderResponse = response;
        mCountDownLatch.countDown();
    }

    /**
     * Forwards a script-side event for an order to FusionAdapterService.reportDp3, replying ret
     * true on success and failing with -3 when the service is missing or reporting fails.
     */
    private void reportEvent(JSONObject jsonObject, DKMethodHandler.Callback callback) {
        if (jsonObject == null || callback == null) {
            return;
        }
        int event = jsonObject.optInt(PARAM_EVENT);
        String oid = jsonObject.optString(PARAM_OID);
        JSONObject rawInfo = jsonObject.optJSONObject(PARAM_RAW_INFO);
        // A missing event field reads as 0 and is rejected, as is an empty oid.
        if (event == 0 || TextUtils.isEmpty(oid)) {
            callback.onFailure(-1, "invalid params");
            return;
        }
        // When the preload lookup fails, mRealtimeOrder is used if its uoid equals oid; otherwise
        // the order is invalid.
        SplashOrder order = findOrderFromPreloadInfo(oid, rawInfo);
        if (order == null) {
            if (mRealtimeOrder != null) {
                if (TextUtils.equals(oid, mRealtimeOrder.getUoid())) {
                    // 匹配不到, 选到实时
                    order = mRealtimeOrder;
                } else {
                    callback.onFailure(-1, "order is invalid");
                    return;
                }
            } else {
                callback.onFailure(-1, "order is invalid");
                return;
            }
        }
        FusionAdapterService service = ServiceManager.getInstance().getFusionAdapterService();
        if (service == null) {
            callback.onFailure(-3, "native failed to get service");
            return;
        }
        // isfirst is 1 for a realtime first-play order and iscpm is 1 when the price mode is 0;
        // both are 0 otherwise.
        String isfirst = order.isRealtimeFirstPlayOrder() ? "1" : "0";
        String iscpm = order.getPriceMode() == 0 ? "1" : "0";
        // Keys and values are paired by position across the two arrays; soid is always sent empty,
        // oid is the script's value and uoid comes from the order.
        final String[] adFeildKeys = {
                "oid",
                "uoid",
                "soid",
                "cid",
                "isfirst",
                "iscpm",
                "duration",
                "orderType",
                "server_data"
        };

        // Milliseconds since mStartTime at the moment of reporting.
        String duration = String.valueOf(System.currentTimeMillis() - mStartTime);
        final String[] adFieldValues = {
                oid,
                order.getUoid(),
                "",
                order.getCid(),
                isfirst,
                iscpm,
                duration,
                String.valueOf(order.getOrderType()),
                order.getServerData()
        };
        boolean reportSuccess = service.reportDp3(event, adFeildKeys, adFieldValues);
        if (reportSuccess) {
            callback.onResult(generateResult(true));
        } else {
            callback.onFailure(-3, "report failed");
        }
    }

    /**
     * js 平台选单类型,转 native平台选单类型
     */
    private int switchSelectOrderType(int selectOrderType) {
        // Script type 4 gives native 3 and script type 3 gives native 4; anything outside 1 to 4
        // gives -1.
        int result;
        switch (selectOrderType) {
            case JS_SELECT_TYPE_PREVIEW: {
                result = 1;
                break;
            }
            case JS_SELECT_TYPE_FIRST_PLAY: {
                result = 2;
                break;
            }
            case JS_SELECT_TYPE_LOCAL: {
                result = 4;
                break;
            }
            case JS_SELECT_TYPE_REALTIME: {
                result = 3;
                break;
            }
            default: {
                result = -1;
                break;
            }
        }
        return result;
    }

    /**
     * Never returns null: an unknown type yields task type 0 and a label that includes the type,
     * so callers read first and second directly.
     */
    private Pair<Integer, String> switchTaskTypeFromSelectOrderType(int selectOrderType) {
        Pair<Integer, String> pair = TASK_TYPE_MAPPING.get(selectOrderType);
        if (pair != null) {
            return pair;
        }
        return new Pair<>(0, "未知选单类型:" + selectOrderType);
    }

    /**
     * Cancels through the parent, then unregisters the script handler.
     */
    @Override
    public void cancel() {
        super.cancel();
        MLog.i(TAG, "cancel");
        destroy();
    }

    /**
     * Only adds logging: a response that asks to continue or is null is logged as a failure, and
     * the response is returned unchanged.
     */
    @Override
    public SelectOrderResponse executeInternal() {
        LogUtil.i(TAG, "executeInternal 动态化选单 -> 开始");
        SelectOrderResponse response = dynamicSelectOrder();
        if (response != null && response.needContinue()) {
            LogUtil.e(TAG, "executeInternal 动态化选单 -> 失败: "
                    + response.getFailMessage());
        } else if (response == null) {
            LogUtil.e(TAG, "executeInternal 动态化选单 -> 失败: response == null");
        }
        return response;
    }

    @Override
    public int getFailReason() {
        return 512;
    }

    /**
     * Supplies a response when the parent has none, which the logs treat as the global timeout.
     * Without an engine it gives 502; otherwise it calls onSelectTimeout so the script can settle
     * on a fallback and, if that call succeeds, uses whatever onSelectFinished has stored by the
     * time it returns, else 508.
     */
    @Override
    public SelectOrderTaskResponse getResponseBeforeFinish() {
        SelectOrderTaskResponse response = super.getResponseBeforeFinish();
        if (response == null) {
            if (mEngine == null) {
                LogUtil.e(TAG, "getResponseBeforeFinish: 全局超时，没有获取到引擎");
                response = generateResponse(generateIllegalSelectOrderResponse(
                        502, "全局超时，没有获取到引擎"));
            } else {
                LogUtil.e(TAG, "getResponseBeforeFinish: 全局超时，"
                        + "获取动态化结果超时");
                boolean jsResult = callJsFunction("onSelectTimeout", null);
                if (!jsResult) {
                    response = generateResponse(generateIllegalSelectOrderResponse(
                            508,
                            "全局超时，获取动态化结果超时"));
                } else {
                    // Any throwable here is swallowed and leaves response null.
                    try {
                        SelectOrderResponse orderResponse = mSelectOrderResponse;
                        LogUtil.i(TAG, "getResponseBeforeFinish 动态化选单成功, costTime: "
                                + (System.currentTimeMillis() - mStartTime));
                        if (orderResponse != null) {
                            response = generateResponse(orderResponse);
                        } else {
                            // js返回兜底结果已经超时
                            response = generateResponse(generateIllegalSelectOrderResponse(
                                    508,
                                    "通知前端超时后，前端返回兜底结果超时"));
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } else {
            LogUtil.i(TAG, "触发全局超时 已有选单结果");
        }
        return response;
    }

    /**
     * -1 until onSelectFinished has stored a response.
     */
    @Override
    public int getSelectOrderType() {
        SelectOrderResponse response = mSelectOrderResponse;
        if (response != null) {
            return response.getSelectOrderType();
        }
        return -1;
    }

    /**
     * native子选单任务完成回调，引擎未准备好时先加入队列
     */
    public void onNativeTaskFinish(SelectOrderTask task) {
        // Results arriving after the task was canceled or finished are dropped, not queued.
        if (task == null || isCanceled()) {
            return;
        }
        if (isFinished()) {
            LogUtil.w(TAG, "onNativeTaskFinish - 动态化选单已结束，taskType: "
                    + switchTaskTypeFromSelectOrderType(task.getSelectOrderType()).second);
            return;
        }
        // The task is queued and not sent because callJsFunction would fail without an initialized
        // JS engine. The queue is drained once dynamicSelectOrder has reset the script state.
        synchronized (mNativeSelectOrderTaskList) {
            // A task is sent only when the flag is set and the JS engine is initialized; otherwise
            // it joins the queue.
            if (!mNativeQueueDrained || !isEngineReady()) {
                // js 引擎未准备好,放入队列等待
                mNativeSelectOrderTaskList.add(task);
                LogUtil.w(TAG, "onNativeTaskFinish - 引擎未准备好，加入队列，taskType: "
                        + switchTaskTypeFromSelectOrderType(task.getSelectOrderType()).second);
                return;
            }
        }

        LogUtil.i(TAG, "onNativeTaskFinish - native选单任务完成: "
                + switchTaskTypeFromSelectOrderType(task.getSelectOrderType()).second);
        // Sending happens outside the lock; removing first keeps a replayed task from staying
        // queued, and removal does nothing for a task that was never queued.
        mNativeSelectOrderTaskList.remove(task);
        String param = genNativeSelectUpdatedParams(task);
        // A failed call is neither retried nor requeued.
        boolean jsResult = callJsFunction("onNativeSelectUpdated", param);
        if (jsResult) {
            LogUtil.i(TAG, "onNativeTaskFinish - 通知前端native选单结果成功: " + param);
        }
    }

    /**
     * native子选单任务开始回调
     */
    public void onNativeTaskStart(SelectOrderTask task) {
        // Only logs; no state changes.
        if (task != null) {
            LogUtil.i(TAG, "onNativeTaskStart - native选单任务开始: "
                    + switchTaskTypeFromSelectOrderType(task.getSelectOrderType()).second);
        }
    }

    /**
     * Runs the parent's finish handling, then unregisters the script handler, as cancel does.
     */
    @Override
    public void onTaskFinish() {
        super.onTaskFinish();
        MLog.i(TAG, "onTaskFinish");
        destroy();
    }

    /**
     * Result callback used by dispatchEvent and callJsFunction; dispatchEvent sets errorCode to
     * 503, 504 or 505.
     */
    public interface JSCallListener {

        void onSuccess();

        void onFail(int errorCode, String errorMsg);
    }
}
