/*
 * Sets up the dynamic ad engine (DKEngine and DKConfiguration), the Mosaic widget layer and the
 * Hippy engine, mostly from remote switch values read through SwitchConfig. One shared instance
 * guards setup with an atomic flag. tryInit, tryInitOnConfigUpdate and tryInitPartial each check
 * the DSDK ability switch, then flip the flag with compareAndSet, so only the first caller to
 * succeed runs the steps. Those steps run in the order engine config, Mosaic config, Hippy config,
 * then a delayed preload. App name, version, platform and device identifiers are gathered from app
 * and device helpers and pushed into each layer, and most steps catch Throwable and only log it.
 */
package com.qq.e.comm.plugin.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.NetworkType;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.dynamic.BundleEventReporter;
import com.qq.e.comm.plugin.base.dynamic.TemplateEventReporter;
import com.qq.e.comm.plugin.base.ad.click.stat.ErrorStat;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download2.PreloadPageDataLoader;
import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.image.ImageLoadRequest;
import com.qq.e.comm.plugin.base.media.hippy.TGGLHippyVideoView;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyWebView;
import com.qq.e.comm.plugin.base.sdk.AdSdkConfigHolder;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.AppInfoUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.FileProviderUtil;
import com.qq.e.comm.plugin.util.ImageCacheUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.StatusBarUtil;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.ModuleConfigCache;
import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.data.ModuleInfo;
import com.tencent.ams.dsdk.fodder.SoConfigManager;
import com.tencent.ams.dsdk.monitor.metric.core.MetricReportConfig;
import com.tencent.ams.dsdk.utility.DKCoreSetting;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.utils.WorkThreadManager;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.xjpage.XJPageEngineHelper;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.pcad.landingpage.DynamicAdConfig;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdAPIProvider;
import com.tencent.ams.tangram.device.TADDeviceTypeCompat;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide holder of the one-time dynamic runtime setup; the constructor is private and the
 * only instance is sInstance, reached through getInstance.
 */
public class DsdkInitManager {
	
	/**
	 * Keys shared by the parameter maps built in initDsdkConfig and initMosaicConfig; the sdk
	 * version goes in under both this key and the literal "ad_sdk_version".
	 */
	private static final String KEY_AD_SDK_VERSION = "adSdkVersion";
	private static final String CHID = "chid";
	private static final String DEVICE_TYPE = "deviceType";
	private static final String STATUS_BAR_HEIGHT = "statusBarHeight";
	private static final String PCAD_REWARD_MD5 = "pcadRewardMd5";
	private static final String TAG = "DsdkInitManager: ";
	
	private static final DsdkInitManager sInstance = new DsdkInitManager();

	/**
	 * Fallback cache limits in bytes, used when the matching switch is unset: 500 * 1024 * 1024 =
	 * 524,288,000 bytes for bundles, and likewise 40 MiB for templates and 50 MiB for preload
	 * data.
	 */
	private static final long DEFAULT_BUNDLE_MAX_SIZE = 500 * 1024 * 1024L;
	private static final long DEFAULT_TEMPLATE_MAX_SIZE = 40 * 1024 * 1024L;
	private static final long DEFAULT_PRELOAD_MAX_SIZE = 50 * 1024 * 1024L;
	/**
	 * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000, the expiry used for both
	 * bundles and preload data.
	 */
	private static final long DEFAULT_BUNDLE_EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L;
	private static final long DEFAULT_PRELOAD_EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L;
	/**
	 * Fallbacks for dsdkBundleLoadTimeout and dsdkMaxClearFileCount, passed to DKConfiguration
	 * unchanged.
	 */
	private static final int DEFAULT_BUNDLE_LOAD_TIMEOUT = 3000;
	private static final int DEFAULT_MAX_CLEAR_FILE_COUNT = -1;

	/**
	 * Set to true by the first successful compareAndSet in a tryInit variant and never reset here,
	 * so at most one of those methods runs its setup per process.
	 */
	private final AtomicBoolean mDsdkInitialized = new AtomicBoolean(false);

	private DsdkInitManager() {
	}

	/**
	 * The override name is used only when it is non-empty and the override is enabled; an enabled
	 * but empty override, or a disabled one, falls back to the name from the app status.
	 */
	private String getAppName() {
		String appName = AppInfoUtil.getOverrideAppName();
		if (!TextUtils.isEmpty(appName) && AppInfoUtil.isOverrideAppNameEnabled()) {
			return appName;
		}
		return GDTADManager.getInstance().getAppStatus().getAPPName();
	}

	/**
	 * Same rule as getAppName: a non-empty override wins only while its enable flag is on,
	 * otherwise the version from the app status is returned.
	 */
	private String getAppVersion() {
		String appVersion = AppInfoUtil.getOverrideAppVersion();
		if (!TextUtils.isEmpty(appVersion) && AppInfoUtil.isOverrideAppVersionEnabled()) {
			return appVersion;
		}

		return GDTADManager.getInstance().getAppStatus().getAPPVersion();
	}

	public static DsdkInitManager getInstance() {
		return sInstance;
	}

	/**
	 * 获取pcad-reward模块bundle的md5
	 */
	private String getPCADRewardMd5() {
		// Returns null when the module config cache holds no entry for that module; initDsdkConfig
		// then leaves pcadRewardMd5 out of the global params.
		ModuleInfo moduleInfo = ModuleConfigCache.getModuleInfo("pcad-reward");
		if (moduleInfo != null) {
			return moduleInfo.getMd5();
		}
		return null;
	}

	/**
	 * The usePadDeviceType switch holds a comma-separated list of device type numbers; for
	 * deviceType 2 and switch "1, 2", the pieces "1" and " 2" are trimmed and "2" matches, giving
	 * "aPad". An empty switch or no match keeps "android".
	 */
	private String getPlatform() {
		int deviceType = TADDeviceTypeCompat.a();
		String switchDeviceType = SwitchConfig.getString(null, "usePadDeviceType", "");
		String platform = "android";
		if (!TextUtils.isEmpty(switchDeviceType)) {
			String[] split = switchDeviceType.split(",");
			for (String s : split) {
				if (String.valueOf(deviceType).equals(s.trim())) {
					platform = "aPad";
					break;
				}
			}
		}
		GDTLogger.i(TAG + "[getPlatform] deviceType: "
				+ deviceType + ", platform: " + platform);
		return platform;
	}

	/**
	 * With the switch off, reporting is disabled outright and no config object is built. With it
	 * on, the report URL and four limits come from switches, falling back to a max count of 10000,
	 * a count threshold of 10, an interval of 60000 ms and flushing enabled.
	 */
	private void initDSDKMetricReport() {
		boolean switchValue = SwitchConfig.getBoolean("dsdkMetricReporterSwtich", 0, 1);
		if (!switchValue) { // 开关关闭，去初始化DSDK Metric Report
			GDTLogger.i(TAG + "[initDSDKMetricReport] dsdk metric reporter switch is off");
			DKConfiguration.setEnableMetricReport(false);
			return;
		}

		DKConfiguration.setEnableMetricReport(true);
		String reportUrl = SwitchConfig.getString(null, "dsdkMetricReporterUrl", "https://metrics.example/monitor_report");
		int maxCount = SwitchConfig.getInt("dsdkMRMaxCount", 10000);
		int countThreshold = SwitchConfig.getInt("dsdkMRCountThreshold", 10);
		long intervalMillisThreshold = SwitchConfig.getLong("dsdkMRIntervalMillisThreshold", 60000L);
		boolean enableFlush = SwitchConfig.getBoolean("dsdkMREnableFlush", 1, 1);
		MetricReportConfig config = new MetricReportConfig(reportUrl, maxCount,
				countThreshold, intervalMillisThreshold, enableFlush);
		DKConfiguration.setMetricReportConfig(config);
	}

	/**
	 * The web view class is always registered, but the two player classes only when
	 * hippyVideoPlayerInjectSwitch is on. The Throwable catch keeps a failure here from reaching
	 * initDsdkConfig, so the blur setting after it still runs.
	 */
	private void injectDsdkClass() {
		try {
			GDTLogger.i("injectHippyClass");
			DKConfiguration.setDKWebView(TGHippyWebView.class);
			boolean enableInject = SwitchConfig.getBoolean("hippyVideoPlayerInjectSwitch", 1, 1);
			if (enableInject) {
				DKConfiguration.setPlayerClass(TGHippyVideoView.class);
				DKConfiguration.setGLPlayerClass(TGGLHippyVideoView.class);
			}
		} catch (Throwable e) {
			GDTLogger.e("injectHippyClass catch：" + e);
		}
	}

	private boolean isCheckAllModuleBundleMD5() {
		boolean result = SwitchConfig.getBoolean("checkAllModuleBundleMD5", 0, 1);
		GDTLogger.i("DsdkInitManager: [isCheckAllModuleBundleMD5] wuji switch is on: " + result);
		return result;
	}

	/**
	 * Returns silently when there is no app context. All steps share one try block, so an
	 * exception in any step skips every step after it; for example, a failure while building the
	 * params map leaves the device info getter, config URLs, listeners and executor unset.
	 */
	public void initDsdkConfig() {
		Context context = GDTADManager.getInstance().getAppContext();
		if (context == null) {
			return;
		}
		try {
			// 初始化dsdk metrc
			initDSDKMetricReport();
			DKEngine.setDebug(false);
			DKConfiguration.setCheckAllEncryptTypeModuleBundleMD5(isCheckAllModuleBundleMD5());
			if (!SwitchConfig.isEnabled("disableDynamicLogBlackList", "YOUR_APP_ID")) {
				// Routes engine logs into GDTLogger with the tag wrapped in brackets; verbose goes
				// out as info, and each overload taking a Throwable logs as error whenever the
				// throwable is non-null, whatever the requested level.
				DKConfiguration.setLogSupport(new DLog.LogSupport() {

					@Override
					public void d(String tag, String msg) {
						GDTLogger.d("[" + tag +"]" + msg);
					}

					@Override
					public void e(String tag, String msg) {
						GDTLogger.e("[" + tag +"]" + msg);
					}

					@Override
					public void i(String tag, String msg) {
						GDTLogger.i("[" + tag +"]" + msg);
					}

					@Override
					public void v(String tag, String msg) {
						// verbose日志统一用info输出
						GDTLogger.i("[" + tag +"]" + msg);
					}

					@Override
					public void w(String tag, String msg) {
						GDTLogger.w("[" + tag +"]" + msg);
					}

					@Override
					public void d(String tag, String msg, Throwable tr) {
						if (tr == null) {
							GDTLogger.d("[" + tag +"]" + msg);
						} else {
							GDTLogger.e("[" + tag +"]" + msg, tr);
						}
					}

					@Override
					public void e(String tag, String msg, Throwable tr) {
						GDTLogger.e("[" + tag +"]" + msg, tr);
					}

					@Override
					public void i(String tag, String msg, Throwable tr) {
						if (tr == null) {
							GDTLogger.i("[" + tag +"]" + msg);
						} else {
							GDTLogger.e("[" + tag +"]" + msg, tr);
						}
					}

					@Override
					public void v(String tag, String msg, Throwable tr) {
						if (tr == null) {
							GDTLogger.i("[" + tag +"]" + msg);
						} else {
							GDTLogger.e("[" + tag +"]" + msg, tr);
						}
					}

					@Override
					public void w(String tag, String msg, Throwable tr) {
						if (tr == null) {
							GDTLogger.w("[" + tag +"]" + msg);
						} else {
							GDTLogger.e("[" + tag +"]" + msg, tr);
						}
					}
				});
			}

			// Cache size limits, expiry times, load timeout and delete count each come from their
			// own switch and fall back to the constants above.
			DKConfiguration.setBundleMaxSize(SwitchConfig.getLong("dsdkBundleMaxSize", DEFAULT_BUNDLE_MAX_SIZE));
			DKConfiguration.setTemplateMaxSize(SwitchConfig.getLong("dsdkTemplateMaxSize", DEFAULT_TEMPLATE_MAX_SIZE));
			DKConfiguration.setPreloadMaxSize(SwitchConfig.getLong("dsdkPreloadMaxSize", DEFAULT_PRELOAD_MAX_SIZE));
			DKConfiguration.setBundleExpireTime(SwitchConfig.getLong("dsdkBundleExpireTime",
					DEFAULT_BUNDLE_EXPIRE_TIME));
			DKConfiguration.setPreloadExpireTIme(SwitchConfig.getLong("dsdkPreloadExpireTime", DEFAULT_PRELOAD_EXPIRE_TIME));
			DKConfiguration.setBundleLoadTimeout(SwitchConfig.getInt("dsdkBundleLoadTimeout", DEFAULT_BUNDLE_LOAD_TIMEOUT));
			DKConfiguration.setMaxDeleteFileCount(SwitchConfig.getInt("dsdkMaxClearFileCount", DEFAULT_MAX_CLEAR_FILE_COUNT));

			// Snapshot of app and device values handed to the engine in one call; chid is stored
			// as the string "6".
			Map<String, String> params = new HashMap<>();
			params.put("appName", getAppName());
			params.put("appVersion", getAppVersion());
			params.put("ad_sdk_version", SDKStatus.getIntegrationSDKVersion());
			params.put(KEY_AD_SDK_VERSION, SDKStatus.getIntegrationSDKVersion());
			params.put("platform", getPlatform());
			params.put("osVersion", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOsVersion());
			params.put("deviceModel", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
			params.put(CHID, String.valueOf(6));
			// taid and oaid are added only when the ticket pair exists; the pair's own fields are
			// put in as they are and may still be null.
			Pair<String, String> taidAndOaid = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
			if (taidAndOaid != null) {
				params.put("taid", taidAndOaid.first);
				params.put("oaid", taidAndOaid.second);
			}

			String pcadRewardMd5 = getPCADRewardMd5();
			if (!TextUtils.isEmpty(pcadRewardMd5)) {
				params.put(PCAD_REWARD_MD5, pcadRewardMd5);
			}

			DKEngine.setGlobalParams(context, params);
			DKConfiguration.setEnableOrganizeThreads(SwitchConfig.getBoolean("enableOrganizeThreads", 1, 1));

			// 向dsdk提供设备信息
			DKEngine.setDeviceInfoGetter(new DKEngine.DeviceInfoGetter() {
				@Override
				public String getOaid() {
					Pair<String, String> taidOaidPair = PublicApiHelper
							.getModuleApi(PublicApi.DeviceInfoApi.class)
							.getTaidAndOaidTicket();
					return taidOaidPair != null ? taidOaidPair.second : null;
				}

				@Override
				public String getQimei36() {
					return PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36();
				}

				@Override
				public String getGuid() {
					return null;
				}

				@Override
				public String getTaid() {
					Pair<String, String> taidOaidPair = PublicApiHelper
							.getModuleApi(PublicApi.DeviceInfoApi.class)
							.getTaidAndOaidTicket();
					return taidOaidPair != null ? taidOaidPair.first : null;
				}
			});

			// A non-empty dkSdkCustomConfigJsonUrl switch takes precedence; otherwise the fixed
			// URL is set only when the custom config URL flag is on, and when neither holds no
			// bundle config URL is set here.
			String testConfigUrl = SwitchConfig.getString(null, "dkSdkCustomConfigJsonUrl","");
			if (!TextUtils.isEmpty(testConfigUrl)) {
				DKConfiguration.setBundleConfigUrl(testConfigUrl);
			} else if (AppInfoUtil.isCustomConfigUrlEnabled()){
				DKConfiguration.setBundleConfigUrl("https://styles.example/style_factory/module_list ");
			}
			GDTLogger.i("dynamic config js bundle url:" + DKConfiguration.getBundleConfigUrl());
			DKConfiguration.setBundleEventListener(new BundleEventReporter());
			DKConfiguration.setUpdateTemplateListener(new TemplateEventReporter());

			// Same precedence as the bundle config URL: the switch value, then the fixed template
			// URL when enabled, else nothing is set here.
			String testTemplateUrl = SwitchConfig.getString(null, "dkSdkCustomTemplateUrl", "");
			if (!TextUtils.isEmpty(testTemplateUrl)) {
				GDTLogger.e("hippy template test url:" + testTemplateUrl);
				DKConfiguration.setTemplateServiceConfigUrl(testTemplateUrl);
			} else if (AppInfoUtil.isCustomTemplateUrlEnabled()) {
				DKConfiguration.setTemplateServiceConfigUrl("https://styles.example/style_factory");
			}
			GDTLogger.i("dynamic config template url:" + DKConfiguration.getTemplateUrl());


			// 开关开启时，向dynamic-sdk注入i/o线程池
			if (SwitchConfig.getBoolean("enableInjectIoThreadPoolToDSDK", 0, 1)) {
				ExecutorService ioExecutor = ExecutorHolder.getIoExecutor();
				if (SwitchConfig.getBoolean("injectLimitIoThreadPool",1, 1)) {
					ioExecutor = ExecutorHolder.getLimitIoExecutor();
				}
				WorkThreadManager.getInstance().setImmediateExecutor(ioExecutor);
			}
			injectDsdkClass();
			DKConfiguration.setDKImageViewBlurOnChildThread(
					SwitchConfig.getBoolean("DKImageViewBlurOnChildThread", 0, 1));
		} catch (Throwable e) {
			GDTLogger.e(e.getMessage());
		}
	}

	/**
	 * Runs the Hippy setup and the delayed preload without reading or setting the initialization
	 * flag, so repeat calls repeat the work.
	 */
	public void initHippyAndPreload() {
		initHippyConfig();
		schedulePreloadDynamicData();
	}

	/**
	 * Registers the ad API provider, a custom image loader and the preload page data loader with
	 * the engine; a Throwable anywhere skips the remaining registration.
	 */
	public void initHippyConfig() {
		try {
			List<HippyAPIProvider> providers = new ArrayList<>();
			providers.add(new DynamicAdAPIProvider());
			HippyEngine.EngineInitParams initParams = new HippyEngine.EngineInitParams();
			initParams.providers = providers;

			initParams.imageLoader = new HippyImageLoader() {
				@Override
				public void fetchImage(final String uri, final Callback wrapper, Object param) {
					if (TextUtils.isEmpty(uri)) {
						return;
					}
					GDTLogger.i("HippyImageLoader param : " + param);
					if (SwitchConfig.getBoolean("enableHippyImageLoaderHandleLocalFile", 1, 1)
							&& uri.startsWith("file://")) {
						GDTLogger.i("HippyImageLoader is local file : " + uri);
						final HippyDrawable hippyDrawable = new HippyDrawable();
						hippyDrawable.setData(uri);

						if (null != wrapper) {
							wrapper.onRequestSuccess(hippyDrawable);
							return;
						}
					}

					ImageLoadCallback callback = new ImageLoadCallback() {
						@Override
						public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap, Movie gifMovie) {
							GDTLogger.i("HippyImageLoader: onLoadingComplete, imageUri = " + imageUri + ";view = " + view);
							if (null == wrapper) {
								return;
							}

							final HippyDrawable hippyDrawable = new HippyDrawable();

							if (null != gifMovie && SwitchConfig.getBoolean("enableHippyGifLoad", 1, 1)) {
								ExecutorHolder.getIoExecutor().submit(new Runnable() {
									@Override
									public void run() {
										try {
											// The cached file is located as the image cache
											// directory plus the file name derived from the uri,
											// and that File is handed to the drawable rather than
											// the decoded movie.
											File cachedFile = new File(ImageCacheUtil.getCacheDir(), FileUtil.getFileName(imageUri));
											String imageSrc = cachedFile.getAbsolutePath();
											GDTLogger.i("HippyImageLoader : is gif path is = " + imageSrc);
											hippyDrawable.setData(cachedFile);
											wrapper.onRequestSuccess(hippyDrawable);
										} catch (Throwable e) {
											GDTLogger.e("HippyImageLoader : gif exception ", e);
											wrapper.onRequestFail(e, imageUri);
										}
									}
								});


							} else {
								if (SwitchConfig.getBoolean("hippyRewardenableApngLoad", 0, 1)) {
									// Starts empty so that a failure to build the cache path makes
									// the isEmpty check skip APNG handling and fall through to the
									// bitmap.
									String imageSrc = "";
									try {
										File cachedFile = new File(ImageCacheUtil.getCacheDir(), FileUtil.getFileName(imageUri));
										imageSrc = cachedFile.getAbsolutePath();
									} catch (Throwable throwable) {
										GDTLogger.e("HippyImageLoader", throwable);
									}
									GDTLogger.i("HippyImageLoader : file path is = " + imageSrc);
									if (!TextUtils.isEmpty(imageSrc) && APNGParser.isAPNG(imageSrc)) {
										GDTLogger.i("HippyImageLoader : is apng");
										final String finalImageSrc = imageSrc;
										ExecutorHolder.getIoExecutor().submit(new Runnable() {
											@Override
											public void run() {
												try {
													// Decoding runs on the io executor; any failure
													// there is reported as onRequestFail with the
													// message "apng error" instead of the uri.
													FileLoader fileLoader = new FileLoader(finalImageSrc);
													FrameAnimationDrawable<APNGDecoder> drawable = new APNGDrawable(fileLoader);
													drawable.setLoopLimit(-1);
													hippyDrawable.setDrawable(drawable);
													hippyDrawable.setImageType("apng");
													wrapper.onRequestSuccess(hippyDrawable);
												} catch (Throwable e) {
													GDTLogger.e("HippyImageLoader ", e);
													wrapper.onRequestFail(e, "apng error");
												}
											}
										});
										// Returning here keeps the bitmap fallback below from also
										// calling onRequestSuccess, so the callback receives a
										// single result.
										return;
									}
								}
								hippyDrawable.setData(bitmap);
								wrapper.onRequestSuccess(hippyDrawable);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, int errorCode) {
							GDTLogger.i("HippyImageLoader: onLoadingFailed, imageUri = " + imageUri + "; error code = " + errorCode);
							if (null != wrapper) {
								wrapper.onRequestFail(null, imageUri);
							}
						}

						@Override
						public void onLoadingStatus(String imageUri, boolean isLoadingStart) {
							GDTLogger.d("HippyImageLoader: onLoadingStatus, imageUri = " + imageUri);
						}
					};
					ImageLoadRequest.Builder builder = new ImageLoadRequest.Builder();
					builder.url = uri;
					builder.callback = callback;
					ImageLoadRequest imageLoadRequest = new ImageLoadRequest(builder);
					ExecutorHolder.getIoExecutor().submit(imageLoadRequest);
				}
			};

			DKEngine.setGlobalInitParams(initParams);
			DynamicAdConfig.getInstance().setPageDataLoader(new PreloadPageDataLoader());
		} catch (Throwable e) {
			GDTLogger.e(TAG, e);
		}
	}

	/**
	 * Sets the so loader choice, the global info map, the file provider bridge, the log bridge,
	 * and the landing page and XJ engine options. Only the global info build and the pre-warm are
	 * inside try blocks.
	 */
	public void initMosaicConfig() {
		boolean useNewSoLoader = SwitchConfig.getBoolean("mosaicSoUseNewSoLoader", 0, 1);
		GDTLogger.i("initMosaicConfig useNewSoLoader :" + useNewSoLoader);
		DKConfiguration.setUseNewSoLoader(useNewSoLoader);

		// Filled inside a try but handed to MosaicConfig after it, so if a step throws, the
		// entries put before it are still delivered. Here platform is the fixed "Android", not the
		// value from getPlatform, and chid is the integer 6.
		Map<String, Object> globalInfo = new HashMap<>();
		try {
			globalInfo.put("appName", getAppName());
			globalInfo.put("appVersion", getAppVersion());
			globalInfo.put("ad_sdk_version", SDKStatus.getIntegrationSDKVersion());
			globalInfo.put("platform", "Android");
			globalInfo.put("osName", "Android");
			globalInfo.put("chid", 6);
			globalInfo.put("sdkVersion", DKCoreSetting.getSdkVersion());

			Context context = GDTADManager.getInstance().getAppContext();
			// The package name goes in under two keys, and only when an app context exists.
			if (context != null) {
				globalInfo.put("appPackageName", context.getPackageName());
				globalInfo.put("packageName", context.getPackageName());
			}

			globalInfo.put(DEVICE_TYPE, DensityUtil.getDeviceType(GDTADManager.getInstance().getAppContext()));

			// apkDownloadPath is added only when the download dir exists and its absolute path is
			// non-empty.
			File cacheDir = CacheFileUtil.getDownloadDir();
			if (null != cacheDir) {
				GDTLogger.i("dir path = " + cacheDir.getAbsolutePath());
				if (!TextUtils.isEmpty(cacheDir.getAbsolutePath())) {
					globalInfo.put("apkDownloadPath", cacheDir.getAbsolutePath());
				}
			}

			NetworkType netType = GDTADManager.getInstance().getDeviceStatus().getNetworkType();
			if (null != netType) {
				globalInfo.put("networkType", netType.getNameValue());
			}

			globalInfo.put("osVersion", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getOsVersion());
			globalInfo.put("deviceModel", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel());
			globalInfo.put("qimei36", PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getQImei36());
			Pair<String, String> taidAndOaid = PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getTaidAndOaidTicket();
			globalInfo.put(STATUS_BAR_HEIGHT, StatusBarUtil.getStatusBarHeight(context, "dynamicViewStatusBarHeight"));

			if (taidAndOaid != null) {
				globalInfo.put("taid", taidAndOaid.first);
				globalInfo.put("oaid", taidAndOaid.second);
			}
		} catch (Throwable e) {
			GDTLogger.e(e.getMessage());
		}
		// Only ever turns pausing on; when the switch is off MosaicConfig is left as it was.
		if (SwitchConfig.getBoolean("backgroundStopAnimation", 1, 1)) {
			MosaicConfig.getInstance().setPauseAnimationInBackground(true);
		}
		MosaicConfig.getInstance().setGlobalInfo(globalInfo);
		MosaicConfig.getInstance().setFileProviderUri(new MosaicConfig.IFileProviderUri() {
			@Override
			public Uri getUriForFile(Context context, File file, Intent intent) {
				GDTLogger.i("Mosaic getUriForFile : file =  " + file);
				return FileProviderUtil.getUriForFile(context, file, intent);
			}
		});

		// Shares the gate used for the engine log bridge. Tags are joined to messages without
		// brackets, verbose maps to info, and a warning that carries a throwable is logged as an
		// error.
		if (!SwitchConfig.isEnabled("disableDynamicLogBlackList", "YOUR_APP_ID")) {
			GDTLogger.i("enable set dynamic log support  ");
			MosaicConfig.getInstance().setLogSupport(new MosaicConfig.LogSupport() {
				@Override
				public void d(String tag, String msg) {
					GDTLogger.d(tag + msg);
				}

				@Override
				public void e(String tag, String msg, Throwable tr) {
					GDTLogger.e(tag + msg, tr);
				}

				@Override
				public void i(String tag, String msg) {
					GDTLogger.i(tag + msg);
				}

				@Override
				public void v(String tag, String msg) {
					GDTLogger.i(tag + msg);
				}

				@Override
				public void w(String tag, String msg) {
					GDTLogger.w(tag + msg);
				}

				@Override
				public void w(String tag, String msg, Throwable tr) {
					GDTLogger.e(tag + msg, tr);
				}
			});
		}
		MosaicConfig.getInstance().setUseNewVideoControllerView(SwitchConfig.getBoolean("dynamicLandingPageUseNewVideoControlView", 1, 1));
		boolean useXJBundle = SwitchConfig.getBoolean("halfCardLandingPageUseXJBundle", 1, 1);
		DWConfig.INSTANCE.setLandingPageUseXJBundle(useXJBundle);
		// Applied only when the switch yields a positive value; the default of 0 leaves DWConfig's
		// own stack size untouched.
		int xjEngineStackSize = SwitchConfig.getInt("xjPageEngineStackSize", 0);
		if (xjEngineStackSize > 0) {
			DWConfig.INSTANCE.setXjPageEngineStackSize(xjEngineStackSize);
		}

		try {
			// Pre-warming needs both the schema check and warmMosaicEngineInitSdk; the timeout,
			// 500 by default, is set before preWarmMosaicEngine is called.
			if (SchemaChecker.isValid(null)) {
				if (SwitchConfig.getBoolean("warmMosaicEngineInitSdk", 0, 1))  {
					int engPreWarmTimeout = SwitchConfig.getInt("dynamicWidgetWarmEngineTimeout", 500);
					DWConfig.INSTANCE.setPreWarmTimeout(engPreWarmTimeout);
					XJPageEngineHelper.INSTANCE.preWarmMosaicEngine(GDTADManager.getInstance().getAppContext());
				}
			}
		} catch (Throwable e) {
			GDTLogger.e(e.getMessage());
		}

	}


	/**
	 * A non-empty dkSdkCustomSoUrl replaces the so config service URL; the so config update is
	 * triggered either way, on the calling thread.
	 */
	public void initPlayableSOConfig() {
		String testConfigUrl = SwitchConfig.getString(null, "dkSdkCustomSoUrl", "");
		GDTLogger.i("get so url :" + testConfigUrl);
		if (!TextUtils.isEmpty(testConfigUrl)) {
			DKConfiguration.setSoConfigServiceUrl(testConfigUrl);
		}
		SoConfigManager.getInstance().updateSoConfig();
	}

	/**
	 * The result depends only on SchemaChecker.isDsdkEnabled; a false answer is logged as an error
	 * on each call.
	 */
	public boolean isDsdkAbilityValid() {
		if (!SchemaChecker.isDsdkEnabled()) { // dsdk相关能力开关未开启
			GDTLogger.e(TAG + "dsdk switch off!!!");
			return false;
		}
		return true;
	}

	public boolean isInitialized() {
		return mDsdkInitialized.get();
	}

	/**
	 * Runs the so config update and then the front-end preload on the scheduled executor, not on
	 * the caller's thread.
	 */
	public void schedulePreloadDynamicData() {
		boolean isDynamicSupported = AdSdkConfigHolder.getInstance().isDynamicSupported();
		if (isDynamicSupported) {
			return;
		}

		// hippyInitDelayTime is read in seconds and multiplied by 1000; the default of 2 schedules
		// the task 2000 ms out.
		int initDelay = SwitchConfig.getInt("hippyInitDelayTime", 2);

		ExecutorHolder.getScheduledExecutor().schedule(new Runnable() {
			@Override
			public void run() {
				initPlayableSOConfig();
				DKEngine.preloadFrontEndSrc();
			}
		}, initDelay * 1000L, TimeUnit.MILLISECONDS);

	}

	/**
	 * The early get() avoids the ability check once setup has run. A false ability check leaves
	 * the flag unset, so a later call can still succeed. Among concurrent callers only the one
	 * whose compareAndSet succeeds gets true and runs the four steps.
	 */
	public boolean tryInit() {
		if (mDsdkInitialized.get() || !isDsdkAbilityValid()) {
			return false;
		}

		if (mDsdkInitialized.compareAndSet(false, true)) {
			initDsdkConfig();
			initMosaicConfig();
			initHippyConfig();
			schedulePreloadDynamicData();
			return true;
		}

		return false;
	}

	// 配置更新后，在开关开启时进行dsdk初始化
	public boolean tryInitOnConfigUpdate() {
		if (!SwitchConfig.getBoolean("dsdkInitOptSwitch", 0, 1) || mDsdkInitialized.get()
				|| !isDsdkAbilityValid()) {
			return false;
		}

		if (mDsdkInitialized.compareAndSet(false, true)) {
			GDTLogger.i("onGdtConfigUpdateDone: dsdk switch is on now, start dsdk init optimization");
			ErrorStat.reportError(1022081, null);
			initDsdkConfig();
			initMosaicConfig();
			initHippyConfig();
			schedulePreloadDynamicData();
			return true;
		}

		return false;
	}

	// 只初始化dsdk和mosaic配置
	public boolean tryInitPartial() {
		if (mDsdkInitialized.get() || !isDsdkAbilityValid()) {
			return false;
		}

		if (mDsdkInitialized.compareAndSet(false, true)) {
			initDsdkConfig();
			initMosaicConfig();
			return true;
		}

		return false;
	}
}
