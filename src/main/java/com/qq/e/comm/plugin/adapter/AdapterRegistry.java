/*
 * Keeps one process-wide registry that creates one instance of each host adapter and, on the first
 * init call, installs each into its matching Tangram singleton. getInstance builds the registry
 * lazily with double-checked locking, and init uses a volatile flag re-checked under the same
 * class lock, so registration happens at most once. The singletons receive only WeakReferences, so
 * the registry's final fields are what keep every adapter reachable. Because the registry sits in
 * a static field, the adapters stay alive for as long as the class is loaded. The constructor only
 * builds the adapters, so nothing is installed until init runs.
 */
package com.qq.e.comm.plugin.adapter;

import android.content.Context;

import com.qq.e.comm.plugin.tangram.GdtCanvasDownloadListenerAdapter;
import com.qq.e.comm.plugin.tangram.GdtThreadManagerAdapter;
import com.qq.e.comm.plugin.image.TangramImageAdapter;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.downloader.AdDownloadTask;
import com.tencent.ad.tangram.downloader.AdDownloadTaskAdapter;
import com.tencent.ad.tangram.downloader.AdDownloader;
import com.tencent.ad.tangram.downloader.AdDownloaderAdapter;
import com.tencent.ad.tangram.halfScreen.AdHalfScreen;
import com.tencent.ad.tangram.halfScreen.AdHalfScreenAdapter;
import com.tencent.ad.tangram.image.AdImageViewAdapter;
import com.tencent.ad.tangram.image.AdImageViewBuilder;
import com.tencent.ad.tangram.privacy.AdPrivacyPolicyManager;
import com.tencent.ad.tangram.statistics.AdReporterForLinkEvent;
import com.tencent.ad.tangram.thread.AdThreadManager;
import com.tencent.ad.tangram.thread.AdThreadManagerAdapter;
import com.tencent.ad.tangram.version.AdVersion;
import com.tencent.ad.tangram.version.AdVersionAdapter;
import com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListener;
import com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListenerAdapter;
import com.tencent.ad.tangram.web.AdBrowser;
import com.tencent.ad.tangram.web.AdBrowserAdapter;

import java.lang.ref.WeakReference;

public class AdapterRegistry {

	@SuppressWarnings("unused")
	public static final class InitParams {

	}

	/**
	 * Must be volatile for double-checked locking, so a thread that sees a non-null value also
	 * sees the fields the constructor set.
	 */
	private static volatile AdapterRegistry instance;
	/**
	 * Read without the lock as a fast path in init and written only while holding the class lock.
	 */
	private volatile boolean initialized = false;

	/**
	 * These strong references are the only thing the registry guarantees holds each adapter, since
	 * every setAdapter call below is given just a WeakReference.
	 */
	private final AdImageViewAdapter imageViewAdapter;
	private final AdDownloaderAdapter downloaderAdapter;
	private final AdDownloadTaskAdapter downloadTaskAdapter;
	private final AdBrowserAdapter browserAdapter;
	private final AdThreadManagerAdapter threadManagerAdapter;
	private final AdVersionAdapter versionAdapter;
	private final AdCanvasDownloadListenerAdapter canvasDownloadListenerAdapter;
	private final AdHalfScreenAdapter halfScreenAdapter;
	private final AdReporterForLinkEvent.Adapter reporterAdapter;
	private final GdtPrivacyPolicyAdapter privacyPolicyAdapter;

	/**
	 * Builds one adapter of each kind but installs none of them, so a caller must still call init.
	 */
	private AdapterRegistry() {
        this.imageViewAdapter = new TangramImageAdapter();
        this.downloaderAdapter = new GdtDownloaderAdapter();
        this.downloadTaskAdapter = new GdtDownloadTaskAdapter();
        this.browserAdapter = new GdtBrowserAdapter();
        this.threadManagerAdapter = new GdtThreadManagerAdapter();
        this.versionAdapter = new GdtVersionAdapter();
        this.canvasDownloadListenerAdapter = new GdtCanvasDownloadListenerAdapter();
        this.halfScreenAdapter = new GdtHalfScreenAdapter();
		this.reporterAdapter = new GdtLinkReporterAdapter();
		this.privacyPolicyAdapter = new GdtPrivacyPolicyAdapter();
    }

	/**
	 * Checks once without locking and again inside the lock, so concurrent first callers end up
	 * sharing a single instance.
	 */
	public static AdapterRegistry getInstance() {
		if (instance == null) {
			synchronized (AdapterRegistry.class) {
				if (instance == null) {
					instance = new AdapterRegistry();
				}
			}
		}
		return instance;
	}

	/**
	 * Wraps each field in a new WeakReference and hands it to the Tangram singleton of the same
	 * kind, replacing any adapter that singleton held before.
	 */
	private void registerAdapters(Context context, InitParams initParams) {
		AdImageViewBuilder
                .getInstance()
                .setAdapter(new WeakReference<AdImageViewAdapter>(this.imageViewAdapter));
		AdDownloader
                .getInstance()
                .setAdapter(new WeakReference<AdDownloaderAdapter>(this.downloaderAdapter));
		AdDownloadTask
                .getInstance()
                .setAdapter(new WeakReference<AdDownloadTaskAdapter>(this.downloadTaskAdapter));
		AdBrowser
                .getInstance()
                .setAdapter(new WeakReference<AdBrowserAdapter>(this.browserAdapter));
		AdVersion
                .getInstance()
                .setAdapter(new WeakReference<AdVersionAdapter>(this.versionAdapter));
		AdThreadManager
                .getInstance()
                .setAdapter(new WeakReference<AdThreadManagerAdapter>(this.threadManagerAdapter));
		AdCanvasDownloadListener
                .getInstance()
                .setAdapter(new WeakReference<AdCanvasDownloadListenerAdapter>(this.canvasDownloadListenerAdapter));
		AdHalfScreen.getInstance().setAdapter(new WeakReference<>(this.halfScreenAdapter));
		AdReporterForLinkEvent.getInstance().setAdapter(new WeakReference<>(this.reporterAdapter));
		AdPrivacyPolicyManager.getInstance().setAdapter(new WeakReference<>(this.privacyPolicyAdapter));
	}

	public void init(Context context, InitParams initParams) {
		// Logs the flag before checking it, so a repeated call still leaves a log line showing
		// true.
		GDTLogger.i(String.format("init %b", this.initialized));
		if (this.initialized) {
			return;
		}

		// Locks the same class object as getInstance. Re-checking the flag inside the lock lets
		// only the first of several racing callers register.
		synchronized (AdapterRegistry.class) {
			if (!this.initialized) {
				// The flag is set before registration runs, so any later call returns early even
				// if registerAdapters is still running on another thread.
				this.initialized = true;
				registerAdapters(context, initParams);
			}
		}
	}

}
