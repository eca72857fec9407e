/*
 * Process-wide settings store for the Mosaic engine, reached through one eagerly created instance
 * from getInstance. Callers set loaders, executors, feature flags, debug paths and listeners, and
 * other code reads them back through the getters. Some getters fill in defaults: the image loader,
 * video loader and async executor are created lazily on first read and then kept, while empty
 * debug module and preload paths and a zero density scale are swapped for fixed fallbacks.
 * Download managers can be set per JS engine with a global one as fallback, and only those three
 * engine-keyed methods are synchronized.
 */
package com.tencent.ams.mosaic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.mosaic.jsengine.common.download.IMosaicDownloadManager;
import com.tencent.ams.mosaic.jsengine.component.Component;
import com.tencent.ams.mosaic.jsengine.component.ComponentFactory;
import com.tencent.ams.mosaic.jsengine.component.video.IVideoControllerView;
import com.tencent.ams.mosaic.load.IQuickJSSoLoader;
import com.tencent.ams.mosaic.load.QuickJSSoConfig;
import com.tencent.ams.mosaic.load.QuickJSSoLoader;
import com.tencent.ams.mosaic.utils.DefaultImageLoader;
import com.tencent.ams.mosaic.utils.DefaultVideoLoader;
import com.tencent.ams.mosaic.utils.MosaicThreadManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MosaicConfig {

    /**
     * Created when the class is initialized, so getInstance never returns null and every caller
     * shares this one object; the private constructor keeps it the only instance.
     */
    private static final MosaicConfig instance = new MosaicConfig();

    public static MosaicConfig getInstance() {
        return instance;
    }

    /**
     * Fallback returned by getPreloadResourcePath when no path, or an empty one, has been set.
     */
    private static final String DEFAULT_PRELOAD_DIR = "/dsdk/resources";

    /**
     * Runs a Runnable; getAsyncTaskExecutor falls back to one that hands the task to
     * MosaicThreadManager's immediate thread pool.
     */
    public interface AsyncTaskExecutor {

        void execute(Runnable runnable);

    }

    /**
     * Loads an image from a source string and reports through the listener; the SRC_HEAD constants
     * are the prefixes this interface defines for source strings.
     */
    public interface ImageLoader {

        String SRC_HEAD_HTTP = "http://";
        String SRC_HEAD_HTTPS = "https://";
        String SRC_HEAD_BASE64 = "base64://";
        String SRC_HEAD_RESOURCE = "resource://";
        String SRC_HEAD_ASSETS = "assets://";

        void loadImage(String src, ImageLoadListener listener);

        interface ImageLoadListener {

            void onLoadStart();

            void onLoadFinish(Object image);

        }

    }

    /**
     * Adds an overload whose listener can also report a failure with an error code through
     * onLoadFailed; the plain loadImage is still inherited, so implementations provide both.
     */
    public interface ImageLoaderV2 extends ImageLoader {

        void loadImage(String src, ImageLoadListenerV2 listener);

        interface ImageLoadListenerV2 extends ImageLoadListener {

            void onLoadFailed(int errCode);
        }

    }

    public interface VideoLoader {

        void loadVideo(String src, VideoLoadListener listener);

        interface VideoLoadListener {

            void onLoadStart();

            void onLoadFinish(String path);

        }

    }

    /**
     * Set as a whole by setGlobalInfo and returned as the same reference, so changes made through
     * the returned map are seen by every reader; it stays null until set.
     */
    private Map<String, Object> mGlobalInfo;
    /**
     * Starts at 0 until setOutDensity is called; unlike the scale, no fallback is applied when it
     * is read.
     */
    private float mOutDensity;
    private float mOutDensityScale = 1F;
    private IMosaicOutAbilityProvider mOutAbilityProvider;
    private Class<? extends IVideoControllerView> mVideoControllerViewClass;
    private ImageLoader mImageLoader;
    private VideoLoader mVideoLoader;
    private boolean mIsUseFastImageView;
    /**
     * Null until the first non-empty name is added; the getters and isFrequentFunction handle the
     * null case themselves.
     */
    private Set<String> mFrequentFunctionNames;
    private Map<String, String> mQuickJsSoUrlMap;
    private IQuickJSSoLoader mQuickJSSoLoader;
    private boolean mIsDebugJs = false;
    private boolean mIsDebugTemplate = false;
    private String mDebugModulePath;
    private String mDebugTemplatePath;
    private String mPreloadResourcePath;
    private LogSupport mLogSupport;
    private IQuickJSSoLoader.OnQuickSODownloadListener mOnQuickSODownloadListener;

    /**
     * Per-engine download managers, guarded by this object's monitor through the synchronized
     * accessors; an entry, and with it the engine key, stays referenced until
     * removeDownloadManager is called for that engine.
     */
    private final Map<JSEngine, IMosaicDownloadManager> mDownloadManagerCache = new HashMap<>();
    /**
     * Global fallback returned by getDownloadManager(JSEngine) when an engine has no entry or a
     * null one; its own setter and getter are not synchronized.
     */
    private IMosaicDownloadManager mDownloadManager;
    private AsyncTaskExecutor mAsyncTaskExecutor;

    private boolean mDelayInitJSEngine;

    /**
     * The default -19 is stored and returned as is; setJsWorkThreadPriority applies no range
     * check.
     */
    private int mJsWorkThreadPriority = -19;

    private boolean mIgnoreImageLoaderLog;
    // 标识JS线程调用native bridge时，回调是在哪个线程上
    private boolean mNativeBridgeCallbackOnCurrentThread;

    // 标识是否在Mosaic引擎释放时调用videoPlayer的release方法（默认false）
    private boolean mReleasePlayerOnDestroyed = false;

    // 标识是否使用新的视频控制面板
    private boolean mUseNewVideoControllerView = true;

    /**
     * Off unless setUseNewSoLoader(true) is called, unlike the new video controller view flag,
     * which starts on.
     */
    private boolean mUseNewSoLoader = false;

    private boolean mCallSizeChangedOnUIThread;

    private boolean mEnableStopTimerOnSubThread;

    private IQuickJSSoLoader.QuickJSSoLoaderExtendListener mQuickJSSoLoaderExtendListener = null;

    /**
     * The URI helper and the authority string are stored independently; setting one neither sets
     * nor clears the other.
     */
    private IFileProviderUri mFileProviderUri;
    private String mFileProviderAuthority;
    private boolean mOptCreateBitmapInOnDraw;

    private boolean mIsPauseAnimationInBackground = false;

    private boolean mEnableDp2PxDiffImprove = false;

    private boolean mEnableNestedScrollView = false;

    private MosaicConfig() {

    }

    public void registerComponent(String nodeName, Class<? extends Component> componentClass) {
        ComponentFactory.registerComponent(nodeName, componentClass);
    }

    public Map<String, Object> getGlobalInfo() {
        return mGlobalInfo;
    }

    public void setGlobalInfo(Map<String, Object> globalInfo) {
        mGlobalInfo = globalInfo;
    }

    public float getOutDensity() {
        return mOutDensity;
    }

    public float getOutDensityScale() {
        // A stored 0 is read as 1: after setOutDensityScale(0) this returns 1, while 1.5 comes
        // back as 1.5; negative values pass through unchanged.
        return mOutDensityScale == 0 ? 1 : mOutDensityScale;
    }

    public IMosaicOutAbilityProvider getOutAbilityProvider() {
        return mOutAbilityProvider;
    }

    public void setOutAbilityProvider(IMosaicOutAbilityProvider provider) {
        mOutAbilityProvider = provider;
    }

    public void setOutDensity(float outDensity) {
        mOutDensity = outDensity;
    }

    public void setOutDensityScale(float outDensityScale) {
        mOutDensityScale = outDensityScale;
    }

    public void setVideoControllerViewClass(Class<? extends IVideoControllerView> videoControllerViewClass) {
        mVideoControllerViewClass = videoControllerViewClass;
    }

    public Class<? extends IVideoControllerView> getVideoControllerViewClass() {
        return mVideoControllerViewClass;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Creates a DefaultImageLoader on the first read when none was set and keeps it, so later
     * reads return the same object; setImageLoader(null) makes the next read create a fresh
     * default.
     */
    @NonNull
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new DefaultImageLoader();
        }
        return mImageLoader;
    }

    public void setVideoLoader(VideoLoader videoLoader) {
        mVideoLoader = videoLoader;
    }

    @NonNull
    public VideoLoader getVideoLoader() {
        if (mVideoLoader == null) {
            mVideoLoader = new DefaultVideoLoader();
        }
        return mVideoLoader;
    }

    public void setUseFastImageView(boolean use) {
        mIsUseFastImageView = use;
    }

    public boolean isUseFastImageView() {
        return mIsUseFastImageView;
    }

    /**
     * Null or empty names are ignored; the set starts with capacity 1 and, being a set, keeps one
     * copy of a name added twice.
     */
    public void addFrequentFunctionName(String functionName) {
        if (!TextUtils.isEmpty(functionName)) {
            if (mFrequentFunctionNames == null) {
                mFrequentFunctionNames = new HashSet<>(1);
            }
            mFrequentFunctionNames.add(functionName);
        }
    }

    /**
     * Does nothing for null or empty names, or before any name was added.
     */
    public void removeFrequentFunctionName(String functionName) {
        if (!TextUtils.isEmpty(functionName) && mFrequentFunctionNames != null) {
            mFrequentFunctionNames.remove(functionName);
        }
    }

    /**
     * Before any name is added this returns a new empty set on each call, so additions to it are
     * lost; afterwards it returns the live internal set, whose changes do affect
     * isFrequentFunction.
     */
    public Set<String> getFrequentFunctionNames() {
        return mFrequentFunctionNames == null ? new HashSet<>() : mFrequentFunctionNames;
    }

    public boolean isFrequentFunction(String functionName) {
        return !TextUtils.isEmpty(functionName)
                && mFrequentFunctionNames != null
                && mFrequentFunctionNames.contains(functionName);
    }

    public Map<String, String> getQuickJsSoUrlMap() {
        return mQuickJsSoUrlMap;
    }

    public void setQuickJsSoUrlMap(Map<String, String> quickJsSoUrlMap) {
        mQuickJsSoUrlMap = quickJsSoUrlMap;
    }

    public void setQuickJSSoLoader(IQuickJSSoLoader quickJSSoLoader) {
        mQuickJSSoLoader = quickJSSoLoader;
    }

    /**
     * Passes the config to the QuickJSSoLoader singleton and returns its result; nothing is kept
     * here, and it is separate from the loader set through setQuickJSSoLoader.
     */
    public boolean setQuickJSSoConfig(QuickJSSoConfig config) {
        return QuickJSSoLoader.getInstance().setQuickJSSoConfig(config);
    }

    public boolean setQuickJSSoConfigs(Context context, List<QuickJSSoConfig> configList) {
        return QuickJSSoLoader.getInstance().setSoConfigs(context, configList);
    }

    /**
     * Returns only what setQuickJSSoLoader stored, with no default, so it is null until set.
     */
    public IQuickJSSoLoader getQuickJSSoLoader() {
        return mQuickJSSoLoader;
    }

    public void setDebugJs(boolean debugJs) {
        mIsDebugJs = debugJs;
    }

    public boolean isDebugJs() {
        return mIsDebugJs;
    }

    public void setDebugTemplate(boolean debugTemplate) {
        mIsDebugTemplate = debugTemplate;
    }

    public boolean isDebugTemplate() {
        return mIsDebugTemplate;
    }

    public void setDebugModulePath(String debugModulePath) {
        mDebugModulePath = debugModulePath;
    }

    /**
     * A null or empty stored path reads as "splash-mosaic"; any other value is returned unchanged.
     */
    public String getDebugModulePath() {
        return TextUtils.isEmpty(mDebugModulePath) ? "splash-mosaic" : mDebugModulePath;
    }

    public void setDebugTemplatePath(String debugTemplatePath) {
        mDebugTemplatePath = debugTemplatePath;
    }

    public String getDebugTemplatePath() {
        return mDebugTemplatePath;
    }

    public void setPreloadResourcePath(String preloadResourcePath) {
        mPreloadResourcePath = preloadResourcePath;
    }

    /**
     * For example an unset path or "" gives DEFAULT_PRELOAD_DIR, while "/custom" is returned as
     * is.
     */
    public String getPreloadResourcePath() {
        return TextUtils.isEmpty(mPreloadResourcePath) ? DEFAULT_PRELOAD_DIR : mPreloadResourcePath;
    }

    public void setLogSupport(LogSupport logSupport) {
        mLogSupport = logSupport;
    }

    public LogSupport getLogSupport() {
        return mLogSupport;
    }

    public void setOnQuickSODownloadListener(IQuickJSSoLoader.OnQuickSODownloadListener onQuickSODownloadListener) {
        this.mOnQuickSODownloadListener = onQuickSODownloadListener;
    }

    public IQuickJSSoLoader.OnQuickSODownloadListener getOnQuickSODownloadListener() {
        return mOnQuickSODownloadListener;
    }

    /**
     * Binds a manager to one engine; storing null for an engine makes getDownloadManager(engine)
     * fall back to the global manager, the same as having no entry.
     */
    public synchronized void setDownloadManager(JSEngine jsEngine, IMosaicDownloadManager downloadManager) {
        mDownloadManagerCache.put(jsEngine, downloadManager);
    }

    /**
     * One map lookup: a non-null per-engine entry wins, otherwise the global manager is returned,
     * which may itself be null.
     */
    public synchronized IMosaicDownloadManager getDownloadManager(JSEngine jsEngine) {
        IMosaicDownloadManager dm = mDownloadManagerCache.get(jsEngine);
        return dm == null ? mDownloadManager : dm;
    }

    /**
     * Dropping the entry releases the map's references to the engine and its manager; later
     * lookups for that engine get the global fallback.
     */
    public synchronized void removeDownloadManager(JSEngine jsEngine) {
        mDownloadManagerCache.remove(jsEngine);
    }

    public void setDownloadManager(IMosaicDownloadManager downloadManager) {
        mDownloadManager = downloadManager;
    }

    public IMosaicDownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    public void setAsyncTaskExecutor(AsyncTaskExecutor asyncTaskExecutor) {
        mAsyncTaskExecutor = asyncTaskExecutor;
    }

    /**
     * Lazily installs a lambda that forwards each Runnable to MosaicThreadManager's immediate
     * thread pool, looked up again on every execute call; the lambda is kept for later reads.
     */
    public AsyncTaskExecutor getAsyncTaskExecutor() {
        if (mAsyncTaskExecutor == null) {
            mAsyncTaskExecutor = runnable -> MosaicThreadManager.getInstance().getImmediateThreadPool().execute(runnable);
        }
        return mAsyncTaskExecutor;
    }

    public void setDelayInitJSEngine(boolean delayInitJSEngine) {
        mDelayInitJSEngine = delayInitJSEngine;
    }

    public boolean isDelayInitJSEngine() {
        return mDelayInitJSEngine;
    }

    public void setJsWorkThreadPriority(int priority) {
        mJsWorkThreadPriority = priority;
    }

    public int getJsWorkThreadPriority() {
        return mJsWorkThreadPriority;
    }

    public void setIgnoreImageLoaderLog(boolean ignoredImageLoaderLog) {
        mIgnoreImageLoaderLog = ignoredImageLoaderLog;
    }

    public boolean isIgnoreImageLoaderLog() {
        return mIgnoreImageLoaderLog;
    }

    public void setNativeBridgeCallbackOnCurrentThread(boolean NativeBridgeCallbackOnCurrentThread) {
        mNativeBridgeCallbackOnCurrentThread = NativeBridgeCallbackOnCurrentThread;
    }

    public boolean isNativeBridgeCallbackOnCurrentThread() {
        return mNativeBridgeCallbackOnCurrentThread;
    }

    public void setReleasePlayerOnDestroyed(boolean setReleasePlayerOnDestroyed) {
        mReleasePlayerOnDestroyed = setReleasePlayerOnDestroyed;
    }

    public boolean isReleasePlayerOnDestroyed() {
        return mReleasePlayerOnDestroyed;
    }

    public void setUseNewVideoControllerView(boolean useNewVideoControllerView) {
        mUseNewVideoControllerView = useNewVideoControllerView;
    }

    public boolean isUseNewVideoControllerView() {
        return mUseNewVideoControllerView;
    }

    public void setUseNewSoLoader(boolean useNewSoLoader) {
        mUseNewSoLoader = useNewSoLoader;
    }

    public boolean isUseNewSoLoader() {
        return mUseNewSoLoader;
    }

    public void setCallSizeChangedOnUIThread(boolean callSizeChangedOnUIThread) {
        mCallSizeChangedOnUIThread = callSizeChangedOnUIThread;
    }

    public boolean isCallSizeChangedOnUIThread() {
        return mCallSizeChangedOnUIThread;
    }

    public void setEnableStopTimerOnSubThread(boolean enableStopTimerOnSubThread) {
        mEnableStopTimerOnSubThread = enableStopTimerOnSubThread;
    }

    public boolean isEnableStopTimerOnSubThread() {
        return mEnableStopTimerOnSubThread;
    }

    public void setQuickJSSoLoaderExtendListener(IQuickJSSoLoader.QuickJSSoLoaderExtendListener listener) {
        this.mQuickJSSoLoaderExtendListener = listener;
    }

    public IQuickJSSoLoader.QuickJSSoLoaderExtendListener getQuickJSSoLoaderExtendListener() {
        return mQuickJSSoLoaderExtendListener;
    }

    public void setFileProviderUri(IFileProviderUri fileProviderUri) {
        mFileProviderUri = fileProviderUri;
    }

    public void setFileProviderAuthority(String authority) {
        mFileProviderAuthority = authority;
    }

    public IFileProviderUri getFileProviderUri() {
        return mFileProviderUri;
    }

    public String getFileProviderAuthority() {
        return mFileProviderAuthority;
    }

    /**
     * Builds a content URI for a file; the Intent is handed to the implementation along with the
     * Context and the file.
     */
    public interface IFileProviderUri {
        Uri getUriForFile(Context context, File file, Intent intent);
    }

    /**
     * Logging hook with verbose, debug, info and warning levels; error logging exists only in the
     * form that takes a Throwable.
     */
    public interface LogSupport {

        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable t);

        void e(String tag, String msg, Throwable t);

    }

    public void setOptCreateBitmapInOnDraw(boolean opt) {
        mOptCreateBitmapInOnDraw = opt;
    }

    public boolean isOptCreateBitmapInOnDraw() {
        return mOptCreateBitmapInOnDraw;
    }

    public void setPauseAnimationInBackground(boolean pause) {
        mIsPauseAnimationInBackground = pause;
    }

    public boolean isPauseAnimationInBackground() {
        return mIsPauseAnimationInBackground;
    }

    public void setEnableDp2PxDiffImprove(boolean enable) {
        this.mEnableDp2PxDiffImprove = enable;
    }

    public boolean isEnableDp2PxDiffImprove() {
        return mEnableDp2PxDiffImprove;
    }

    public void setEnableNestedScrollView(boolean enable) {
        this.mEnableNestedScrollView = enable;
    }

    public boolean isEnableNestedScrollView() {
        return mEnableNestedScrollView;
    }

}
