/*
 * Connects the assist service to a push backend and delays every outgoing network task until the
 * network has been started. Each request method wraps its work in a Runnable and hands it to
 * runOrQueue, which either submits it to TaskExecutor or parks it in the static pendingTasks list.
 * queryAssist sets the static networkStarted flag, initialises PushManager and drains that list,
 * so tasks issued before it run only once it succeeds. The constructor also hooks the PushChannel
 * so its inbound requests are relayed over PushHttpClient the same way. The class monitor guards
 * networkStarted, pendingTasks and the registered flag.
 */
package com.lordaren.push.remote2;

import android.content.Context;

import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.assist.AssistService;
import com.lordaren.push.base.PushManager;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.retry.PushHttpClient;
import com.lordaren.push.matrix.core.bean.ActionReportReqBean;
import com.lordaren.push.matrix.core.bean.AssistConfigBean;
import com.lordaren.push.matrix.core.bean.AssistResultBean;
import com.lordaren.push.matrix.core.bean.LogoutReqBean;
import com.lordaren.push.matrix.core.bean.PullAssistOptionReqBean;
import com.lordaren.push.matrix.core.bean.PullAssistOptionRspBean;
import com.lordaren.push.matrix.core.bean.PushAssistOptionBean;
import com.lordaren.push.matrix.core.bean.RegisterBean;
import com.lordaren.push.network.PushChannel;
import com.lordaren.push.executor.TaskExecutor;
import com.lordaren.push.json3.JsonUtil;
import com.lordaren.push.matrix.TMEMatrix;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AssistService by turning each call into a deferred HTTP or PushManager operation;
 * results are logged, and only registerApp and pullAssistOption pass parsed data back to a caller.
 */
public class RemoteDataImpl implements AssistService {
    private static final String TAG = "RemoteDataImpl";

    /**
     * When true, queryAssist refuses to start the network unless it is given a non-null Reserved,
     * so reportAssistState alone can never start it.
     */
    public volatile boolean transferProxy = false;
    /**
     * Enables both the one-time test-server override in queryAssist and the 3000 ms delay in
     * registerApp.
     */
    public volatile boolean testEnv = false;
    /**
     * Makes sure setTestEnv is applied at most once per instance, even if queryAssist is called
     * repeatedly.
     */
    public volatile boolean testEnvApplied = false;
    /**
     * Static, so tasks queued by any instance are drained by whichever instance's queryAssist
     * starts the network first; it is only read or changed while holding the RemoteDataImpl class
     * lock.
     */
    public static Vector<Runnable> pendingTasks = new Vector<>();

    /**
     * Chooses between registerDevice on the first registerApp run and updateDevice on later runs;
     * it is set inside the class lock in both branches.
     */
    public volatile boolean registered;

    /**
     * Static and, once set in queryAssist, never cleared in this class, so after the first start
     * every later task goes straight to the executor.
     */
    public static volatile boolean networkStarted = false;

    public Context context;
    public PushChannel pushChannel;
    public AssistEnvironment stateProvider;

    /**
     * Stores the collaborators and installs the PushChannel listener right away, so inbound
     * requests may arrive before the network starts and are then queued like any other task.
     */
    public RemoteDataImpl(Context context, boolean transferProxy, boolean testEnv, AssistEnvironment stateProvider, PushChannel pushChannel) {
        LogUtil.i(TAG, "RemoteDataImpl: " + transferProxy);
        this.context = context;
        this.transferProxy = transferProxy;
        this.testEnv = testEnv;
        this.stateProvider = stateProvider;
        this.pushChannel = pushChannel;
        pushChannel.setListener(new PushChannel.PushListener() {
            @Override
            public void onRequest(final String cmd, final String body, final PushChannel.ResponseCallback2 callback) {
                // The relay runs off the listener's thread through runOrQueue; the channel's
                // callback is answered only after transferWithRetry reports a result.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "push request: " + cmd + "\n\n" + body);
                        PushHttpClient httpClient = new PushHttpClient();
                        httpClient.transferWithRetry(cmd, body, new PushManager.MessageCallback() {
                            @Override
                            public void onResult(int errorCode, int subCode, String msg, String body) {
                                LogUtil.i(TAG, "push onResponse: cmd = " + cmd + ", errCode = " + errorCode
                                    + ", subCode = " + subCode + ", errMsg = " + msg + ", body = " + body);
                                // Passes error code, sub code, message and body through unchanged,
                                // so the channel sees exactly what the HTTP layer returned.
                                callback.onResponse(errorCode, subCode, msg, body);
                            }
                        });
                    }
                };
                runOrQueue(task);
            }
        });
    }

    @Override
    public void reportAssistState(int processId, String processImportance, String xiaomiAssistDeviceId) {
        // Delegates with a null Reserved; when transferProxy is true, the guard in queryAssist
        // makes this call a logged no-op.
        queryAssist(processId, processImportance, xiaomiAssistDeviceId, null);
    }

    @Override
    public void queryAssist(int processId, String processImportance, String hmsAssistDeviceId, PushManager.Reserved reserved) {
        // Holding the class lock keeps the flag change, the initialisation and the queue drain
        // atomic with respect to runOrQueue, so no task can be added to the list after it has been
        // flushed and be left behind.
        synchronized (RemoteDataImpl.class) {
            // Example: transferProxy true and reserved null gives an early return, networkStarted
            // stays false and queued tasks keep waiting; passing any Reserved lets the start
            // proceed.
            if (transferProxy && reserved == null) {
                LogUtil.w(TAG, "startNetworkWithProxy: without transferProxy");
                return;
            }
            LogUtil.i(TAG, "startNetworkWithProxy: start");
            // Set before the drain; runOrQueue callers blocked on the same lock will, once
            // released, see true and execute directly instead of queuing.
            networkStarted = true;
            // Runs on every accepted call, not only the first, so PushManager.init may be invoked
            // more than once with new process details.
            PushManager.getInstance().init(context, processId, processImportance, hmsAssistDeviceId, reserved);
            if (testEnv && !testEnvApplied) {
                PushManager.getInstance().setTestEnv(TMEMatrix.getServerHost(), TMEMatrix.getServerPort());
                LogUtil.i(TAG, "startNetworkWithProxy: set test env");
                testEnvApplied = true;
            }

            // Tasks are submitted in the order they were queued; the order in which they actually
            // run depends on TaskExecutor.
            for (Runnable task : pendingTasks) {
                TaskExecutor.getInstance().execute(task);
            }
            // Clearing after the loop, still under the lock, stops the same task from being
            // submitted twice by a later queryAssist.
            pendingTasks.clear();
        }
    }

    @Override
    public void logout(final LogoutReqBean req) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String json = JsonUtil.toJson(req);
                LogUtil.i(TAG, "logout: " + req + "\n\njson = " + json);
                // Uses the generic transfer path with an explicit command name, unlike the report*
                // methods, which use reportWithRetry with no command.
                new PushHttpClient().transferWithRetry("push.t.device.logff", json,
                    new PushManager.MessageCallback() {
                        @Override
                        public void onResult(int errorCode, int subCode, String msg, String resp) {
                            LogUtil.i(TAG, "logout onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                + ", errMsg = " + msg + ", body = " + resp);
                        }
                    });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void reportAssistResult(final AssistResultBean b) {
        // The clone is taken on the caller's thread, so a task that waits in the queue serialises
        // the state the bean had at call time even if the caller reuses the original.
        final AssistResultBean bean = b.clone();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.toJson(bean);
                LogUtil.i(TAG, "reportAssisted: " + bean + "\n\n" + json);
                new PushHttpClient().reportWithRetry(json,
                    new PushManager.MessageCallback() {
                        @Override
                        public void onResult(int errorCode, int subCode, String msg, String resp) {
                            LogUtil.i(TAG, "reportAssisted onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                + ", errMsg = " + msg + ", body = " + resp);
                        }
                    });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void reportAbort(final AssistResultBean b) {
        final AssistResultBean bean = b.clone();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.toJson(bean);
                LogUtil.i(TAG, "reportAbort: " + bean + "\n\n" + json);
                new PushHttpClient().reportWithRetry(json,
                    new PushManager.MessageCallback() {
                        @Override
                        public void onResult(int errorCode, int subCode, String msg, String resp) {
                            LogUtil.i(TAG, "reportAbort onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                + ", errMsg = " + msg + ", body = " + resp);
                        }
                    });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void reportFinish(final AssistResultBean b) {
        // Same clone-then-report pattern as reportAssistResult; only the log labels tell these
        // report calls apart, since all of them send the bean JSON through reportWithRetry.
        final AssistResultBean bean = b.clone();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.toJson(bean);
                LogUtil.i(TAG, "reportAssistSucceed: " + bean + "\n\n" + json);
                new PushHttpClient().reportWithRetry(json,
                    new PushManager.MessageCallback() {
                        @Override
                        public void onResult(int errorCode, int subCode, String msg, String resp) {
                            LogUtil.i(TAG, "reportAssistSucceed onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                + ", errMsg = " + msg + ", body = " + resp);
                        }
                    });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void reportSuccess(final AssistResultBean b) {
        // Cloned here for the same reason as in reportAssistResult, before the task may be parked
        // in pendingTasks.
        final AssistResultBean bean = b.clone();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.toJson(bean);
                LogUtil.i(TAG, "reportAssist: " + bean + "\n\n" + json);
                new PushHttpClient().reportWithRetry(json,
                        new PushManager.MessageCallback() {
                            @Override
                            public void onResult(int errorCode, int subCode, String msg, String resp) {
                                LogUtil.i(TAG, "reportAssist onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                        + ", errMsg = " + msg + ", body = " + resp);
                            }
                        });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void reportAction(final ActionReportReqBean bean) {
        // Unlike the AssistResultBean reports, this bean is not cloned, so it is serialised only
        // when the task runs and any changes made before then are included.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.toJson(bean);
                LogUtil.i(TAG, "reportAction: " + bean + "\n\njson = " + json);
                new PushHttpClient().transferWithRetry("push.t.report.action", json,
                        new PushManager.MessageCallback() {
                            @Override
                            public void onResult(int errorCode, int subCode, String msg, String resp) {
                                LogUtil.i(TAG, "reportAction onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                        + ", errMsg = " + msg + ", body = " + resp);
                            }
                        });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void registerApp(final RegisterBean req, final ResultCallback<AssistConfigBean[]> callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // In the test environment, wait a moment before registering.
                if (testEnv) {
                    try {
                        // This sleep blocks the executor thread running this task for three
                        // seconds before registration or update.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; registration continues right away instead
                        // of aborting.
                        e.printStackTrace();
                    }
                }

                String json = JsonUtil.toJson(req);

                // The class lock serialises concurrent registerApp tasks so that exactly one of
                // them takes the register branch and the rest take updateDevice.
                synchronized (RemoteDataImpl.class) {
                    // On an update, the config callback passed to this call is never invoked; only
                    // the first registration's callback can receive config_list.
                    if (registered) {
                        LogUtil.i(TAG, "update: " + json);
                        PushManager.getInstance().updateDevice(json,
                                new PushManager.MessageCallback() {
                                    @Override
                                    public void onResult(int errorCode, int subCode, String msg, String resp) {
                                        LogUtil.i(TAG, "transferListener onResponse(update): errCode = " + errorCode + ", subCode = " + subCode
                                                + ", errMsg = " + msg + ", body = " + resp);
                                    }
                                });
                    } else {
                        LogUtil.i(TAG, "register: " + json);
                        // The first callback receives the registration response and the second
                        // receives server pushes, which are forwarded to the PushChannel.
                        PushManager.getInstance().setCallbacks(new PushManager.MessageCallback() {
                            @Override
                            public void onResult(int errorCode, int subCode, String msg, String resp) {
                                LogUtil.i(TAG, "transferListener onResponse(assist): errCode = " + errorCode + ", subCode = " + subCode
                                        + ", errMsg = " + msg + ", body = " + resp);
                                try {
                                    // A null body or one not starting with '{' is treated as
                                    // empty: the method returns without calling callback.
                                    if (resp == null || !resp.startsWith("{")) {
                                        LogUtil.i(TAG, "transferListener: onResponse: nothing");
                                        return;
                                    }
                                    JSONObject j = new JSONObject(resp);
                                    // Expects a config_list array at the top level; a missing key
                                    // throws, is caught below, and callback is not called.
                                    JSONArray configArray = j.getJSONArray("config_list");
                                    AssistConfigBean[] array = new AssistConfigBean[configArray.length()];
                                    for (int i = 0; i < configArray.length(); i++) {
                                        String config = configArray.getString(i);
                                        // Each array element is read with getString and parsed on
                                        // its own, so an element of n entries gives an
                                        // AssistConfigBean array of length n.
                                        array[i] = JsonUtil.fromJson(config, AssistConfigBean.class);
                                        LogUtil.i(TAG, "transferListener: onResponse: " + i + ", " + array[i]);
                                    }
                                    callback.onResult(array);
                                } catch (Throwable e) {
                                    // Any parse failure, including one raised by the caller's
                                    // onResult, is logged and swallowed, so callback never learns
                                    // about the error.
                                    LogUtil.e(TAG, "transferListener: onResponse: ", e);
                                }
                            }
                        }, new PushManager.MessageCallback() {
                            @Override
                            public void onResult(int errorCode, int subCode, String msg, String resp) {
                                LogUtil.i(TAG, "transferListener onResponse(push): errCode = " + errorCode + ", subCode = " + subCode
                                        + ", errMsg = " + msg + ", body = " + resp);
                                // The raw push body is passed on unparsed, with no check of
                                // errorCode.
                                pushChannel.handlePush(resp);
                            }
                        });
                        PushManager.getInstance().setBackgroundChecker(new PushManager.BackgroundChecker() {
                            @Override
                            public boolean isBackground() {
                                // Only a fore/back state of exactly 1 counts as foreground; any
                                // other value, such as 0 or 2, is reported as background.
                                return stateProvider.getForeBackState() != 1;
                            }
                        });
                        // Callbacks and the background checker are installed before registerDevice
                        // so that the first response and pushes have a handler.
                        PushManager.getInstance().registerDevice(json);
                    }
                    // Set in both branches, so registered goes true right after the first
                    // registerDevice call returns, whatever its result later turns out to be.
                    registered = true;
                }
            }
        };
        runOrQueue(task);
    }

    @Override
    public void pushAssistOption(final PushAssistOptionBean presetInfo) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String json = JsonUtil.toJson(presetInfo);
                LogUtil.i(TAG, "pushAssistOption: " + presetInfo + "\n\n" + json);
                // Sends the serialised preset info under its own command name; the response is
                // only logged.
                new PushHttpClient().transferWithRetry("t.push.device.set_option", json,
                    new PushManager.MessageCallback() {
                        @Override
                        public void onResult(int errorCode, int subCode, String msg, String resp) {
                            LogUtil.i(TAG, "pushAssistOption onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                + ", errMsg = " + msg + ", body = " + resp);
                        }
                    });
            }
        };
        runOrQueue(task);
    }

    @Override
    public void pullAssistOption(final PullAssistOptionReqBean req, final ResultCallback<PullAssistOptionRspBean> callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String json = JsonUtil.toJson(req);
                LogUtil.i(TAG, "pullAssistOption: " + req + "\n\n" + json);
                new PushHttpClient().transferWithRetry("t.push.device.get_option", json,
                    new PushManager.MessageCallback() {
                        @Override
                        public void onResult(int errorCode, int subCode, String msg, String resp) {
                            LogUtil.i(TAG, "pullAssistOption onResponse: errCode = " + errorCode + ", subCode = " + subCode
                                + ", errMsg = " + msg + ", body = " + resp);
                            try {
                                // The whole response is mapped onto PullAssistOptionRspBean;
                                // whether a null or malformed body throws or yields an empty bean
                                // depends on JsonUtil.
                                PullAssistOptionRspBean array = JsonUtil.fromJson(resp, PullAssistOptionRspBean.class);
                                callback.onResult(array);
                            } catch (Throwable e) {
                                // On a failure the callback is skipped and only the log records
                                // it, so callers should not rely on onResult always firing.
                                LogUtil.e(TAG, "pullAssistOption: onResponse: ", e);
                            }
                        }
                    });
            }
        };
        runOrQueue(task);
    }

    // Tasks are held back until the network has been started.
    public final void runOrQueue(Runnable runnable) {
        synchronized (RemoteDataImpl.class) {
            // The check and the add happen under the same lock that queryAssist uses to flush, so
            // a task is either queued before the drain or sees networkStarted true.
            if (!networkStarted) {
                pendingTasks.add(runnable);
                return;
            }
        }
        // Executed outside the lock so that submitting work never blocks other threads waiting to
        // queue or start the network.
        TaskExecutor.getInstance().execute(runnable);
    }
}
