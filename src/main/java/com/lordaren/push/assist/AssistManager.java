package com.lordaren.push.assist;

import android.text.TextUtils;

import com.lordaren.push.base.PushManager.Reserved;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.matrix.TMEMatrix;
import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.matrix.core.bean.AssistConfigBean;
import com.lordaren.push.matrix.core.bean.AssistResultBean;
import com.lordaren.push.matrix.core.bean.LogoutReqBean;
import com.lordaren.push.matrix.core.bean.PullAssistOptionReqBean;
import com.lordaren.push.matrix.core.bean.PullAssistOptionRspBean;
import com.lordaren.push.matrix.core.bean.PushAssistOptionBean;
import com.lordaren.push.matrix.core.bean.RegisterBean;
import com.lordaren.push.executor.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 用于管理拉活相关的逻辑
 */
public class AssistManager {

    private static final String TAG = "MatrixCore";
    private static final String TAG_INITIALIZE = "com.lordaren.push.matrix.interprocess.broadcast.InitializeTagActivity";
    private static final String TAG_ASSIST_ENABLED = "com.lordaren.push.matrix.interprocess.broadcast.AssistEnabledTagActivity";

    /**
     * Volatile is required for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    public volatile static AssistManager instance;
    public volatile AssistService service;
    public volatile AssistEnvironment environment;
    public volatile AssistPlatform platform;
    public volatile RegisterBean registerBean;
    public volatile TMEMatrix.ActivityAssistanceCallback activityCallback;
    /**
     * Set when the singleton is built; it is the origin for the alive time reported when this app
     * is the one being woken.
     */
    public long startTime = System.currentTimeMillis();
    public volatile boolean firstStart = true;

    /**
     * 获取单例对象，双重校验锁
     *
     * @return 单例对象
     */
    public static AssistManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (AssistManager.class) {
                if (instance == null) {
                    instance = new AssistManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化Push SDK拉活
     *
     * @param service     业务后台的接口
     * @param environment 环境，用于获取环境信息
     */
    public void init(AssistService service, AssistEnvironment environment) {
        this.service = service;
        this.environment = environment;
    }

    /**
     * 设置平台相关的实现
     *
     * @param platform 平台交互的实现
     */
    public void setPlatform(AssistPlatform platform) {
        this.platform = platform;
    }

    /**
     * 设置是否允许通过Activity拉活的回调
     *
     * @param activityCallback 回调
     */
    public void setActivityCallback(TMEMatrix.ActivityAssistanceCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public AssistEnvironment getEnvironment() {
        return environment;
    }

    /**
     * 启动拉活
     *
     * @param config 业务后台配置项
     */
    public void start(final AppConfigBean config) {
        // start also needs init and setPlatform to have run first, since service and platform are
        // used without null checks.
        if (!environment.isInitialized()) {
            LogUtil.w(TAG, "start: ignore, not yet initialized");
            return;
        }
        service.reportAssistState(config.getAppId(), environment.getSdkAppId(), environment.getDeviceId());
        // registerBean must be set before any dispatch or reply, since those read its app id
        // without a null check.
        registerBean = environment.buildRegisterBean(config);
        service.registerApp(registerBean, serviceCallback);

        // The requester and option pull run on the first start only, while registration is
        // repeated on every call.
        if (firstStart) {
            LogUtil.i(TAG, "start: ");
            platform.setRequester(requesterCallback);
            pullAssistOptions(config);
        }

        firstStart = false;
    }

    /**
     * Clears the environment, then marks this app as initialized so other apps on SDK version 7 or
     * later will wake it.
     */
    public void markInitTags() {
        environment.reset();
        platform.setComponentEnabled(TAG_INITIALIZE, true);
    }


    /**
     * 关闭拉活功能
     *
     * @param disable 是否关闭
     * @param appId   应用ID
     */
    public void disableAssist(final boolean disable, int appId) {
        // platform is not checked here and must already be set, or the component toggle below
        // fails.
        if (environment == null || service == null) {
            LogUtil.e(TAG, "disableAssist: 尚未初始化！", new Throwable("尚未初始化！"));
            return;
        }
        LogUtil.i(TAG, "disableAssist: " + disable);
        // Stored locally as 1 or 0 and also pushed to the back end, so both ends agree.
        environment.setDisableAssistValue(disable ? 1 : 0);
        // The component state is what other apps read before waking this one; disabling makes
        // their dispatch abort with reason 6.
        platform.setComponentEnabled(TAG_ASSIST_ENABLED, !disable);

        PushAssistOptionBean pushOption = new PushAssistOptionBean();
        pushOption.setAppId(appId);
        pushOption.setDeviceId(environment.getDeviceId());
        pushOption.setDisableAssist(disable ? 1 : 0);
        service.pushAssistOption(pushOption);
    }

    public void logout(int appId, AppConfigBean config) {
        // Returns without logging out if init has not run.
        if (environment == null || service == null) {
            LogUtil.e(TAG, "disableAssist: 尚未初始化！", new Throwable("尚未初始化！"));
            return;
        }
        LogUtil.i(TAG, "logout: config = " + config);
        LogoutReqBean pushOption = new LogoutReqBean();
        pushOption.setAppId(appId);
        pushOption.setDeviceId(environment.getDeviceId());
        pushOption.setUid(config.getUid());
        pushOption.setAlias(config.getAlias());
        service.logout(pushOption);
    }

    /**
     * 是否已关闭拉活
     */
    public boolean isAssistDisabled() {
        // Reports "not disabled" before init rather than failing.
        if (environment == null) {
            LogUtil.e(TAG, "isAssistDisabled: 尚未初始化！", new Throwable("尚未初始化！"));
            return false;
        }
        return environment.getAssistState() == 1;
    }

    public void queryAssistStatus(final AppConfigBean config, final Reserved callback) {
        service.queryAssist(config.getAppId(), environment.getSdkAppId(), environment.getDeviceId(), callback);
    }


    /**
     * Raw type so it can be passed wherever a ResultCallback is expected; the array it receives
     * may be null or empty.
     */
    public AssistService.ResultCallback serviceCallback = new AssistService.ResultCallback<AssistConfigBean[]>() {
        @Override
        public void onResult(AssistConfigBean[] assistConfigBeanArray) {
            dispatchAssistConfigs(assistConfigBeanArray);
        }
    };

    public AssistPlatform.AssistRequester requesterCallback = new AssistPlatform.AssistRequester<AssistResultBean>() {

        @Override
        public Future<AssistResultBean> requestAssist(AssistResultBean assistResultBean) {
            return submitAssist(assistResultBean);
        }
    };

    /**
     * 修正拉活配置的url，并逐个执行拉活
     *
     * @param configs 业务后台配置项
     */
    public final void dispatchAssistConfigs(final AssistConfigBean[] configs) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (configs == null || configs.length == 0) {
                    LogUtil.w(TAG, "assistLogic: assistConfigBeanArray cannot be null");
                    return;
                }
                for (final AssistConfigBean config : configs) {

                    String contentProviderUri = config.getContentProviderUri();
                    if (!TextUtils.isEmpty(contentProviderUri) && !contentProviderUri.startsWith("content://")) {
                        config.setContentProviderUri("content://" + contentProviderUri);
                    }

                    String contentProviderUriCallback = config.getContentProviderUriCallback();
                    if (!TextUtils.isEmpty(contentProviderUriCallback) && !contentProviderUriCallback.startsWith("content://")) {
                        config.setContentProviderUriCallback("content://" + contentProviderUriCallback);
                    }

                    // A nonzero delay blocks this worker before each config; an interrupt only
                    // cuts that one wait short.
                    int delayMS = config.getDelayMS();
                    if (delayMS != 0) {
                        try {
                            LogUtil.i(TAG, "assistLogic: waitLock " + delayMS + "ms");
                            Thread.sleep(delayMS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The id joins device id and millisecond clock, e.g. "dev_1700000000000"; two
                    // configs in the same millisecond get the same id.
                    String assistId = environment.getDeviceId() + '_' + System.currentTimeMillis();
                    config.setMyAppId(registerBean.getAppId());
                    config.setMyDeviceId(environment.getDeviceId());
                    config.setMyPackageName(environment.getPackageName());
                    config.setAssistId(assistId);
                    // createAssistResult reads registerBean, so dispatch must not run before start
                    // has built it.
                    AssistResultBean resultBean = createAssistResult(config);
                    resultBean.setAssistId(assistId);
                    // Abort reasons: 1 not installed, 5 target not initialized, 6 target disabled
                    // assist, 2 no content provider, 3 music playing, 4 activity route refused.
                    if (!platform.isInstalled(config)) {
                        LogUtil.e(TAG, "assistLogic: it is not installed");
                        resultBean.setAssistType(1);
                        resultBean.setReportType(4);
                        resultBean.setAbortReason(1);
                        service.reportAbort(resultBean);
                    } else {

                        int sdkVersionCode = platform.getVersionCode(config.getPackageName());
                        boolean initialized = platform.isComponentEnabled(config.getPackageName(), TAG_INITIALIZE);
                        boolean assistEnabled = platform.isComponentEnabled(config.getPackageName(), TAG_ASSIST_ENABLED);
                        // Below version 7 the tag components are not checked, so older targets go
                        // straight to the provider check.
                        if (sdkVersionCode >= 7 && (!initialized || !assistEnabled)) {
                            LogUtil.e(TAG, "assistLogic: it is not initialized or not enabled, sdkVersionCode = " + sdkVersionCode + ", initialized = " + initialized + ", assistEnabled = " + assistEnabled);
                            resultBean.setAssistType(1);
                            resultBean.setReportType(4);
                            if (!initialized) {
                                resultBean.setAbortReason(5);
                            } else {
                                resultBean.setAbortReason(6);
                            }
                            service.reportAbort(resultBean);
                        } else if (!platform.isContentProviderReady(config)) {
                            LogUtil.e(TAG, "assistLogic: Content Provider does not exist");
                            resultBean.setAssistType(1);
                            resultBean.setReportType(4);
                            resultBean.setAbortReason(2);
                            service.reportAbort(resultBean);
                        } else {
                            // The content provider is tried first; only when it fails are the
                            // activity and instrumentation routes used.
                            boolean isSucceed = platform.callContentProvider(config, resultBean, 0);
                            String assistType = "ContentProvider";
                            int abortReason = 0;
                            if (isSucceed) {
                                resultBean.setAssistType(1);
                                resultBean.setReportType(1);
                                service.reportSuccess(resultBean);
                                // Both success and finish are reported at once, because the
                                // provider call returns when the target has answered.
                                resultBean.setReportType(3);
                                service.reportFinish(resultBean);
                                LogUtil.i(TAG, "assistLogic: type = " + assistType + ", result = " + (isSucceed ? "succeed" : "failed") + ", detail = " + config);
                            } else {
                                if (environment.isMusicActive()) {
                                    LogUtil.w(TAG, "assistLogic: type = Activity, disable, isMusicActive = true");
                                    abortReason = 3;
                                }
                                // Both checks run, so a refused activity route (4) overrides music
                                // playback (3) when both apply.
                                if (activityCallback != null && !activityCallback.allowAssistanceThroughActivity()) {
                                    LogUtil.w(TAG, "assistLogic: type = Activity, disable, allowAssistanceThroughActivity = false");
                                    abortReason = 4;
                                }
                                if (abortReason == 0) {
                                    // The latch is registered before the activity starts, so a
                                    // reply arriving early still finds it; key is target app id
                                    // and type 3.
                                    AssistLatch assistLatch = new AssistLatch(config.getAppId(), 3);
                                    isSucceed = platform.startActivityAssist(config, environment.getForeBackState());
                                    if (isSucceed) {
                                        // 等待被拉活方回传结果，最多10秒
                                        isSucceed = assistLatch.await(10000);
                                    }

                                    assistType = "Activity";
                                    LogUtil.i(TAG, "assistLogic: type = " + assistType + ", isSucceed = " + isSucceed + ", detail = " + config);
                                }

                                if (isSucceed) {
                                    resultBean.setAssistType(3);
                                    resultBean.setReportType(1);
                                    service.reportSuccess(resultBean);
                                } else {
                                    assistType = "Instrumentation";
                                    isSucceed = platform.startInstrumentation(config, environment.getForeBackState());
                                    LogUtil.i(TAG, "assistLogic: type = " + assistType + ", isSucceed = " + isSucceed + ", detail = " + config);
                                    // Abort is reported only when instrumentation fails after the
                                    // activity route was blocked; a plain failure is still
                                    // reported as type 2 success.
                                    if (!isSucceed && abortReason != 0) {
                                        resultBean.setAssistType(3);
                                        resultBean.setReportType(4);
                                        resultBean.setAbortReason(abortReason);
                                        service.reportAbort(resultBean);
                                    } else {
                                        resultBean.setAssistType(2);
                                        resultBean.setReportType(1);
                                        service.reportSuccess(resultBean);
                                    }
                                }
                                try {
                                    // Pauses 5 s after each non-provider attempt before the next
                                    // config; an interrupt is ignored.
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }

                }
            }
        });
    }



    /**
     * Fills the waking side's fields from registerBean and environment; the target app id comes
     * from the config.
     */
    public final AssistResultBean createAssistResult(AssistConfigBean config) {
        AssistResultBean resultBean = new AssistResultBean();
        resultBean.setAssisterAppid(registerBean.getAppId());
        resultBean.setAssisteeAppid(config.getAppId());
        resultBean.setAssisterDeviceId(environment.getDeviceId());
        resultBean.setAssisterForeBack(environment.getForeBackState());
        return resultBean;
    }

    /**
     * The back end's disable value overwrites the local one when it answers; a null response
     * leaves it unchanged.
     */
    public final void pullAssistOptions(final AppConfigBean config) {
        PullAssistOptionReqBean pullOption = new PullAssistOptionReqBean();
        pullOption.setAppId(config.getAppId());
        pullOption.setDeviceId(environment.getDeviceId());
        service.pullAssistOption(pullOption, new AssistService.ResultCallback<PullAssistOptionRspBean>() {
            @Override
            public void onResult(PullAssistOptionRspBean option) {
                if (option != null) {
                    environment.setDisableAssistValue(option.getDisableAssist());
                }
            }
        });
    }

    /**
     * Handles a request arriving from another app; resultBean's assist type chooses the branch and
     * the same bean is returned through the Future.
     */
    public final Future<AssistResultBean> submitAssist(final AssistResultBean resultBean) {
        Future<AssistResultBean> future = TaskExecutor.getInstance().submit(new Callable<AssistResultBean>() {
            @Override
            public AssistResultBean call() throws Exception {
                if (resultBean == null) {
                    LogUtil.w(TAG, "assistedLogic: assistResultBean cannot be null");
                } else {
                    LogUtil.i(TAG, "assistedLogic: " + resultBean.getAssistType());
                    switch (resultBean.getAssistType()) {
                        // Type 0 is the target replying to us: it wakes the waiting latch and
                        // reports finish under the original assist type.
                        case 0:
                            AssistLatch.release(resultBean.getAssisteeAppid(), resultBean.getOriginalAssistType());
                            resultBean.setReportType(3);
                            resultBean.setAssisterAppid(registerBean.getAppId());
                            resultBean.setAssisterDeviceId(environment.getDeviceId());
                            resultBean.setAssisterForeBack(environment.getForeBackState());
                            resultBean.setAssistType(resultBean.getOriginalAssistType());
                            service.reportFinish(resultBean);
                            break;

                        // Types 2 and 3 mean this app was woken by instrumentation or activity; it
                        // reports, then answers through the sender's callback provider.
                        case 2:
                        case 3:
                            resultBean.setReportType(2);
                            resultBean.setAssistType(resultBean.getAssistType());
                            resultBean.setAssisteeAppid(registerBean.getAppId());
                            resultBean.setAssisteeDeviceId(environment.getDeviceId());

                            // Counts from singleton creation, so more than 5 s means the app was
                            // already running (1), otherwise freshly started (2).
                            long aliveTime = System.currentTimeMillis() - startTime;
                            if (aliveTime > 5000) {
                                resultBean.setIsAlive(1);
                            } else {
                                resultBean.setIsAlive(2);
                            }
                            // Values of Integer.MAX_VALUE / 2 ms or more, about 12 days, leave
                            // alive time unset so the int cast cannot overflow.
                            if (aliveTime < Integer.MAX_VALUE / 2) {
                                resultBean.setAliveTime((int) aliveTime);
                            }
                            resultBean.setAssisteeForeBack(environment.getForeBackState());
                            service.reportAssistResult(resultBean);

                            AssistConfigBean configBean = new AssistConfigBean();
                            configBean.setAssistId(resultBean.getAssistId());
                            configBean.setMyAppId(registerBean.getAppId());
                            configBean.setMyDeviceId(environment.getDeviceId());
                            configBean.setIsAlive(resultBean.getIsAlive());
                            configBean.setAliveTime(resultBean.getAliveTime());
                            configBean.setAssisteeForeBack(resultBean.getAssisteeForeBack());
                            configBean.setContentProviderUri(resultBean.getContentProviderCallback());
                            platform.callContentProvider(configBean, resultBean, resultBean.getAssistType());
                            platform.isTagEnabled(resultBean.getAssistType(), resultBean.getAssisterPackageName());
                            break;

                        // Type 1 is a wake through content provider; the provider call itself
                        // returns, so no callback provider is invoked.
                        case 1:
                            resultBean.setReportType(2);
                            resultBean.setAssistType(1);
                            resultBean.setAssisteeAppid(registerBean.getAppId());
                            resultBean.setAssisteeDeviceId(environment.getDeviceId());
                            long alive = System.currentTimeMillis() - startTime;
                            if (alive > 5000) {
                                resultBean.setIsAlive(1);
                            } else {
                                resultBean.setIsAlive(2);
                            }
                            if (alive < Integer.MAX_VALUE / 2) {
                                resultBean.setAliveTime((int) alive);
                            }
                            resultBean.setAssisteeForeBack(environment.getForeBackState());
                            service.reportAssistResult(resultBean);
                            platform.isTagEnabled(resultBean.getAssistType(), resultBean.getAssisterPackageName());
                            break;

                        default:
                            LogUtil.w(TAG, "assistedLogic: illegal assist type, " + resultBean.getAssistType());
                            break;
                    }
                }

                return resultBean;
            }
        });

        return future;
    }
}
