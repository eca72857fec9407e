/*
 * Wraps a native download engine in static methods. Most public methods first check that the
 * native library is loaded; if it is not, they log a warning and return a failure value without
 * touching native code. Only setLogListener and initInterface try to load the library, so one of
 * them must run first. start and start2 record a per-task listener in one of two maps, and
 * onDownloadFinish, onDownloadError and OnDownloadProgressUpdate look the task up and forward to
 * whichever listener is found. Finish and error go through an injected runner or a lazily built
 * pool; progress runs on the calling thread.
 */
package com.tencent.libtp2p.qmdl_wrapper;

import com.tencent.libtp2p.ITP2PLogEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * JNI 调用接口类
 */
public class TP2P_QMDL_Interface {

    private static final String TAG = "TP2P_QMDL_Interface";
    /**
     * Guards every read and write of both listener maps together, so registration in start/start2,
     * removal in stop and lookups in the callbacks see a consistent pair of maps.
     */
    private static final Object mTaskEventMapLock = new Object();
    /**
     * Listeners registered by start, keyed by the task ID that the native startTask returned.
     */
    private static final ConcurrentHashMap<Integer, IDownloadEvent> mTaskDownloadEventMap = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, IDownloadEvent2> mTaskDownloadEvent2Map = new ConcurrentHashMap<>();
    /**
     * When non-null, this receives each finish and error runnable instead of the default pool;
     * setCallbackRunner sets it and uninitInterface clears it.
     */
    private static IDownloadCallbackRunner mCallbackRunner = null;
    /**
     * Created on the first finish or error callback that arrives while no runner is set, and
     * reused afterwards.
     */
    private static ThreadPoolExecutor callbackThreadPool;


    /**
     * 设置文字输出函数句柄
     * @param logObserver 日志输出回调
     */
    public static synchronized void setLogListener(ITP2PLogEvent logObserver) {
        // Loading first lets this call also act as the library bootstrap; the listener is stored
        // even when loading fails, so the warning below can still be logged through it.
        loadLibrary();
        mLogEvent = logObserver;
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": setLogListener library not loaded.");
            return;
        }
        // This is a native method, so it is reached only after a successful load.
        setExternLog();
    }

    /**
     * 设置自定义调用java下载回调函数的callback runner（外部注入）。
     * @param callbackRunner
     *      1. 如果不需要自定义callbacka runner，可传null，会使用默认的callback runner。
     *      2. 如果需要自定义callbacka runner，则传非空值的IDownloadCallbackRunner回调对象，此时在下载过程中会回调
     *      方法run: 参数为OnDownloadError、OnDownloadFinish的wrapper-runnable。
     *      实现在run的方法代码中通过wrapper-runnable.run()调用。
     */
    public static synchronized void setCallbackRunner(IDownloadCallbackRunner callbackRunner) {
        // Unlike setLogListener, this does not load the library, so calls made before a successful
        // load are ignored and the previous runner stays; passing null restores the default pool.
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": setCallbackRunner library not loaded.");
            return;
        }
        mCallbackRunner = callbackRunner;
    }

    /**
     * 启动下载任务并登记回调
     */
    public static int start(String url,String savePath, IDownloadEvent event){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": start library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        // Holding the lock across startTask and put makes a callback lookup on another thread wait
        // until the listener is registered.
        synchronized (mTaskEventMapLock) {
            int taskID = startTask(url,savePath);
            // Only positive IDs are registered; zero or a negative result is returned unchanged
            // without a listener. The event must be non-null, since ConcurrentHashMap rejects null
            // values with NullPointerException.
            if (taskID > 0) {
                mTaskDownloadEventMap.put(taskID, event);
            }
            return taskID;
        }
    }

    /**
     * Same as start, but registers an IDownloadEvent2, whose callbacks receive the task ID.
     */
    public static int start2(String url,String savePath,IDownloadEvent2 event2){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": start2 library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }

        synchronized (mTaskEventMapLock) {
            int taskID = startTask(url,savePath);
            if (taskID > 0) {
                mTaskDownloadEvent2Map.put(taskID, event2);
            }
            return taskID;
        }
    }

    /**
     * pause and resume leave listeners registered, so callbacks keep going to the same listener.
     */
    public static int resume(int taskID){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": resume library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        return resumeTask(taskID);
    }

    public static int pause(int taskID) {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": pause library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        return pauseTask(taskID);
    }

    public static int stop(int taskID) {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": stop library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        // Listeners are removed before stopTask while the lock is held, so any callback dispatched
        // afterwards finds none and only logs a warning.
        synchronized (mTaskEventMapLock){
            mTaskDownloadEventMap.remove(taskID);
            mTaskDownloadEvent2Map.remove(taskID);
            return stopTask(taskID);
        }
    }

    public static void setUserData( String key, String reason){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": setUserData library not loaded.");
            return;
        }
        notifyValue(key,reason);
    }

    /**
     * Takes a TP2P_QMDL_Event code and passes it on unchanged; no range check is made here.
     */
    public static void pushEvent(int event){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": pushEvent library not loaded.");
            return;
        }
        notifyEvent(event);
    }

    /**
     * Returns an empty string when the library is absent, as the other String getters do.
     */
    public static String getTaskInfo(int taskID) {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getTaskInfo library not loaded.");
            return "";
        }
        return getNativeTaskInfo(taskID);
    }

    public static int loadPCDN(String path){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": LoadPCDN library not loaded.");
            // Returns -1 here, not the negated error code used by most other methods; clearStorage
            // does the same.
            return -1;
        }
        return initPCDN(path);
    }

    public static int checkResourceStatus(String resID) {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": checkResourceStatus library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        return getResStatus(resID);
    }

    public static boolean updateResAccess(String resId){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": updateResourceAccess library not loaded.");
            return  false;
        }
        return updateResAcc(resId);
    }

    public static long getResourceSize(String resId){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getResourceSize library not loaded.");
            // The negated int code widens to a long, so callers see -1001L.
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        return  getResSise(resId);
    }

    public static int clearCache(String resId){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": clearCache library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        return clearResCache(resId);
    }

    public static int clearStorage(String userID){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": clearStorage library not loaded.");
            return -1;
        }
        return clearAllCache(userID);
    }

    /**
     * Returns nothing, so a call made before loading is lost apart from the warning.
     */
    public static void setMaxStorageSizeMB(long inSize){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": setMaxStorageSizeMB library not loaded.");
            return;
        }
        setMaxCacheSizeMB(inSize);
    }

    public static long getStorageSize(String tag){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getStorageSize library not loaded.");
            // Reports 0 when the library is absent, which callers cannot tell apart from an empty
            // cache.
            return 0;
        }
        return getCacheSize(tag);
    }

    public static String updateTaskParam(int taskID, String param) {
        // Unlike the other methods, this and updateTaskInfo return silently without logging when
        // the library is absent.
        if(mISLibraryLoaded == false)
        {
            return "";
        }
        return updateParam(taskID, param);
    }

    public static void updateTaskInfo(int taskID, String key, String value){
        if(mISLibraryLoaded == false)
        {
            return;
        }
        notifyTaskInfo(taskID,key,value);
    }

    /**
     * Synchronized together with setLogListener, so loadLibrary never runs on two threads at once.
     */
    public static synchronized int initInterface(String appId,String userID,String strPath,String guid){
        loadLibrary();
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": initInterface library not loaded.");
            return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
        }
        // The library-not-loaded case returns -1001; any other result comes straight from the
        // native init.
        return init(appId,userID,strPath,guid);
    }

    public static int uninitInterface(){
        // Locks the class monitor, the same one the synchronized static methods use, so it cannot
        // interleave with setLogListener, setCallbackRunner or initInterface.
        synchronized (TP2P_QMDL_Interface.class){
            if(mISLibraryLoaded == false)
            {
                externLog(LOG_TYPE_WARNING, TAG+": uninitInterface library not loaded.");
                return -TP2P_QMDL_Constant.TP2P_QMDL_ErrorCode.LIBRARY_NOT_LOADED;
            }
            int rtn = uninit();
            // Listener and runner are cleared after uninit; the library flag stays set, so a later
            // initInterface calls init again without reloading.
            mLogEvent = null;
            mCallbackRunner = null;
            return rtn;
        }
    }

    public static String getCDNUrl(int taskID) {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getCDNUrl library not loaded.");
            return "";
        }
        return getTaskCDNUrl(taskID);
    }

    public static String getCDNIP(int taskID) {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getCDNIP library not loaded.");
            return "";
        }
        return getTaskCDNIP(taskID);
    }

    public static String getSDKVersion() {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getSDKVersion library not loaded.");
            return "";
        }
        return getVersion();
    }

    public static String getCachePath() {
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": mergeExternalCache library not loaded.");
            return "";
        }
        return cachePath();
    }

    public static String getLocalServerUrl(int taskID){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getLocalServerUrl library not loaded.");
            return "";
        }
        return getLocalUrl(taskID);
    }

    public static String getResourcePath(String resId){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": getResourcePath library not loaded.");
            return "";
        }
        return getResPath(resId);
    }

    public static void setMaxTagStorageSizeMB(String tag ,long inSize){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": setMaxTagStorageSizeMB library not loaded.");
            return;
        }
        setMaxTagCacheSizeMB(tag, inSize);
    }

    public static void updateStoragePath(String path){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": updateStoragePath library not loaded.");
            return;
        }
        updateCachePath(path);
    }

    public static boolean loadExternalCache(String source_path){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": loadExternalCache library not loaded.");
            return false;
        }
        return loadCache(source_path);
    }

    public static boolean mergeExternalCache(String extern_path,String newPath_ifCover){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": mergeExternalCache library not loaded.");
            return false;
        }
        return mergeCache(extern_path,newPath_ifCover);
    }

    public static void onDownloadFinish(final int taskID)
    {
        // Wrapped in a Runnable so that the lookup and the listener call happen on the runner's or
        // pool's thread, not the caller's.
        Runnable rt = new Runnable() {
            @Override
            public void run() {
                externLog(LOG_TYPE_INFO, "TP2P_QMDL_Interface: runnable onDownloadFinish taskID = "+taskID);
                IDownloadEvent event = null;
                IDownloadEvent2 event2 = null;
                // Both maps are read under the lock, so a concurrent stop cannot remove an entry
                // between containsKey and get.
                synchronized (mTaskEventMapLock) {
                    if (mTaskDownloadEventMap.containsKey(taskID) == true) {
                        event = mTaskDownloadEventMap.get(taskID);
                    }
                    if (mTaskDownloadEvent2Map.containsKey(taskID) == true) {
                        event2 = mTaskDownloadEvent2Map.get(taskID);
                    }
                }
                // The listener runs after the lock is released, so a slow listener does not block
                // start or stop. A task registered through start takes precedence; if neither map
                // has the task, as after stop, only a warning is logged.
                if (event != null) {
                    event.OnDownloadFinish();
                } else if (event2 != null){
                    event2.OnDownloadFinish(taskID);
                } else {
                    externLog(LOG_TYPE_WARNING, "TP2P_QMDL_Interface: onDownloadFinish callback null. taskID = " + taskID);
                }
            }
        };
        // An injected runner decides the thread and must call run on the runnable itself,
        // otherwise the listener never fires.
        if(mCallbackRunner != null) {
            mCallbackRunner.run(rt);
        } else {
            if (callbackThreadPool == null) {
                // The queue is unbounded, so pending callbacks wait for the pool thread instead of
                // being rejected.
                callbackThreadPool = new ThreadPoolExecutor(1, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new TP2PCallbakThreadFactory());
            }
            // With one core thread and an unbounded queue, ThreadPoolExecutor never adds threads
            // beyond the core, so finish and error callbacks run one at a time in submission
            // order.
            callbackThreadPool.execute(rt);
        }
    }
    public static void onDownloadError(final int taskID, final int module_id, final int error_code)
    {
        // Uses the same dispatch as onDownloadFinish and forwards module_id and error_code; the
        // start2 listener also receives the task ID.
        Runnable rt = new Runnable() {
            @Override
            public void run() {
                IDownloadEvent event = null;
                IDownloadEvent2 event2 = null;
                synchronized (mTaskEventMapLock) {
                    if (mTaskDownloadEventMap.containsKey(taskID) == true) {
                        event = mTaskDownloadEventMap.get(taskID);
                    }
                    if (mTaskDownloadEvent2Map.containsKey(taskID) == true) {
                        event2 = mTaskDownloadEvent2Map.get(taskID);
                    }
                }
                if (event != null) {
                    event.OnDownloadError(module_id,error_code);
                } else if (event2 != null){
                    event2.OnDownloadError(taskID, module_id,error_code);
                } else {
                    externLog(LOG_TYPE_WARNING, "TP2P_QMDL_Interface: onDownloadError callback null. taskID = " + taskID);
                }
            }
        };
        // Shares the pool and runner with onDownloadFinish, so on the default pool error and
        // finish callbacks keep their relative order.
        if(mCallbackRunner != null) {
            mCallbackRunner.run(rt);
        } else {
            if (callbackThreadPool == null) {
                callbackThreadPool = new ThreadPoolExecutor(1, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new TP2PCallbakThreadFactory());
            }
            callbackThreadPool.execute(rt);
        }
    } 
    /**
     * Unlike finish and error, progress is delivered synchronously on the calling thread, so a
     * slow listener delays the caller.
     */
    public static void OnDownloadProgressUpdate(int taskID,int module_id, long total_size, long downloaded_size)
    {
        IDownloadEvent event = null;
        IDownloadEvent2 event2 = null;
        synchronized (mTaskEventMapLock){
            if (mTaskDownloadEventMap.containsKey(taskID) == true) {
                event = mTaskDownloadEventMap.get(taskID);
            }
            if (mTaskDownloadEvent2Map.containsKey(taskID) == true) {
                event2 = mTaskDownloadEvent2Map.get(taskID);
            }
        }
        if(event!=null){
            event.OnDownloadProgressUpdate(module_id,total_size,downloaded_size);
        }
        else if (event2 != null){
            event2.OnDownloadProgressUpdate(taskID, module_id,total_size,downloaded_size);
        } else {
            // Progress for an unknown or stopped task produces one warning per call.
            externLog(LOG_TYPE_WARNING, "TP2P_QMDL_Interface: OnDownloadProgressUpdate callback null. taskID = "+ taskID);
        }
    }


    /**
     * Native entry points into the engine; they are private, so only the guarded wrappers in this
     * class reach them.
     */
    private static native int startTask(String url,String save_path);
    private static native int stopTask(int taskID);
    private static native int pauseTask(int taskID);
    private static native int resumeTask(int taskID);
    private static native void notifyValue( String key, String value);
    private static native void notifyEvent(int eventType);
    // 扩展接口
    private static native long getCacheSize(String userId); //获取目前引擎存储使用的大小
    private static native String getLocalUrl(int taskId);
    private static native int getResStatus(String resId); // 检查视频是否已缓存
    private static native boolean updateResAcc(String resId);  //在播放器访问资源时通知本地引擎
    private static native long getResSise(String resourceId);// 获取目前缓存中，该资源的保存的大小
    private static native int clearResCache(String resId); // 清理该资源ID的缓存
    private static native int clearAllCache(String accountId); // 清理该用户ID的缓存
    private static native String getResPath(String resId); // 获取该资源ID的缓存路径
    private static native void setMaxCacheSizeMB(long inSize);// 设置用户缓存存储大小上限
    private static native void setMaxTagCacheSizeMB(String tag, long inSize);// 设置用户TAG 存储上限
    private static native void updateCachePath(String path); // 重新设置缓存路径
    private static native boolean loadCache(String path); // 手动加载缓存
    private static native boolean mergeCache(String path, String base); // 导入缓存


    /**
     * Reached only through updatePlayerPlayMsg, which passes position and buffer length straight
     * through.
     */
    private static native void notifyPlayerPlayMsg(int taskID, int currentPosition, int bufferLength);
    private static native int init(String appID,String userID,String save_path,String guid); // 初始化本地引擎
    private static native int initPCDN(String json_path);
    private static native void setExternLog();
    private static native String getNativeTaskInfo(int taskID);
    private static native String getTaskCDNUrl(int taskId);// 获取目前使用的CDN地址
    private static native String getTaskCDNIP(int taskId);// 当前使用远端IP地址
    private static native String updateParam(int taskID, String param);
    private static native void notifyTaskInfo(int taskID, String key ,String value);
    private static native String getVersion();
    private static native int uninit();
    private static native String cachePath();// 获取缓存路径

    public static void updatePlayerPlayMsg(int taskID, int currentPosition, int bufferLength){
        if(mISLibraryLoaded == false)
        {
            externLog(LOG_TYPE_WARNING, TAG+": updatePlayerPlayMsg library not loaded.");
            return;
        }
        notifyPlayerPlayMsg(taskID, currentPosition, bufferLength);
    }

    /**
     * Forwards to the log listener by level (0 trace, 1 debug, 2 info, 3 warning, 4 error); any
     * other level, a null message or a missing listener drops the message silently.
     */
    public static void externLog(int level, String str) {
        if(mLogEvent != null && str != null )
        {
            switch (level) {
                case LOG_TYPE_TRACE:
                    mLogEvent.traceLog(str);
                    break;
                case LOG_TYPE_DEBUG:
                    mLogEvent.debugLog(str);
                    break;
                case LOG_TYPE_INFO:
                    mLogEvent.infoLog(str);
                    break;
                case LOG_TYPE_WARNING:
                    mLogEvent.warnLog(str);
                    break;
                case LOG_TYPE_ERROR:
                    mLogEvent.errorLog(str);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns at once after a successful load. On Exception or UnsatisfiedLinkError the flag stays
     * false and the stack trace is printed, so a later setLogListener or initInterface tries
     * again.
     */
    private static void loadLibrary() {
        if(mISLibraryLoaded == true)
        {
            return;
        }

        try {
            System.loadLibrary("tp2p");
            mISLibraryLoaded = true;
        } catch (java.lang.Exception e) {
            mISLibraryLoaded = false;
            e.printStackTrace();
            e.getMessage();
        } catch (java.lang.UnsatisfiedLinkError e) {
            mISLibraryLoaded = false;
            e.printStackTrace();
            e.getMessage();
        }
    }
    /**
     * Log levels accepted by externLog.
     */
    private static final int LOG_TYPE_TRACE = 0;
    private static final int LOG_TYPE_DEBUG = 1;
    private static final int LOG_TYPE_INFO = 2;
    private static final int LOG_TYPE_WARNING = 3;
    private static final int LOG_TYPE_ERROR = 4;

    private static ITP2PLogEvent mLogEvent = null;
    /**
     * Set only by loadLibrary; every guarded method reads it to decide whether native calls are
     * allowed.
     */
    private static boolean mISLibraryLoaded = false;
    /**
     * Gives every pool thread the same name and normal priority; the private constructor means
     * only the enclosing class can create it.
     */
    public static final class TP2PCallbakThreadFactory implements ThreadFactory {
        private TP2PCallbakThreadFactory() {}

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "tp2p-callback-thread");
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
