/*
 * Writes an ad click id into a reserved fixed-size region inside a downloaded APK file, and keeps
 * per-URL record files saying where that region sits. fetchOffsetAndCache reads the region offset
 * from an HTTP header and stores "offset#clickId" in a file named by the URL's MD5.
 * updateOffsetAndClickId later replaces the id part of that record. injectCachedClickId reads the
 * record to patch the APK, while injectClickId takes offset and id straight from a DownloadTask.
 * Both inject paths first read back the bytes already in the region and skip the write when they
 * equal the new id.
 */
package com.qq.e.comm.plugin.apkdownloader.inject;

import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.external.custom.inject.CustomDownloaderSwitch;
import com.qq.e.comm.plugin.apkdownloader.external.custom.inject.InjectReporter;
import com.qq.e.comm.plugin.apkdownloader.external.custom.model.CustomDownloadInfo;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.DynamicVideoFileUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClickIdInjector {
	/**
	 * Size of the reserved click id region, 10240 bytes; every write fills all of it, zero-padding
	 * shorter ids.
	 */
	private static final long EDGE_PACK_SIZE = 1024 * 10l;
	/**
	 * The region starts this far before the recorded offset: 10240 + 4 + 20 = 10264, so an offset
	 * of 50000 puts the id at byte 39736.
	 */
	private static final long EDGE_PACK_OFFSET = EDGE_PACK_SIZE + 4 + 20;

	/**
	 * Held around each RandomAccessFile read or write of an APK so those accesses do not
	 * interleave.
	 */
	private static final Object injectFileLock = new Object();
	/**
	 * Guards the per-URL record files; public through getCacheLock so code outside this class can
	 * hold the same lock.
	 */
	private static final Object cacheLock = new Object();

	public static Object getCacheLock() {
		return cacheLock;
	}

	/**
	 * Returns 1 on the main thread, 2 when the switch disallows injection, 3 for an empty url or
	 * missing APK, 4 without a record file, 5 for an empty record, 6 when the APK already holds
	 * the same id, else the writeClickIdAt result.
	 */
	public static int injectCachedClickId(String url, File apkFile) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			GDTLogger.e("injectClickIdWithCustomDownloader not allow process in main thread");
			return 1;
		}
		if (!SwitchConfig.isAllowInjectClickIdIntoApk()) {
			GDTLogger.e("injectClickIdWithCustomDownloader failed : not allowInjectClickIdIntoAPKFile");
			return 2;
		}
		if (TextUtils.isEmpty(url) || apkFile == null || !apkFile.exists()) {
			return 3;
		}
		// The record name is the MD5 of the url, the same name the fetch, update and delete
		// methods use.
		File injectInfoFile = new File(DynamicVideoFileUtil.getClickIdInfoDir(), Md5Util.encode(url));
		if (!injectInfoFile.exists()) {
			return 4;
		}
		String injectInfo;
		synchronized (cacheLock) {
			injectInfo = DynamicVideoFileUtil.readFileContent(injectInfoFile);
			if (TextUtils.isEmpty(injectInfo)) {
				return 5;
			}
		}

		GDTLogger.i("injectClickIdWithCustomDownloader injectInfo :" + injectInfo);

		// The record format is offset#clickId, e.g. "50000#abc" gives offset 50000 and id "abc".
		String[] injectArray = injectInfo.split("#");
		if (ListUtil.isEmpty(injectArray)) {
			return 5;
		}
		long edgePackOffset = Long.parseLong(injectArray[0]);
		String clickId = injectArray[1];
		// Only as many bytes as the new id encodes to are read back, so the comparison below
		// checks that many bytes of the region.
		int oldClickIdLength = (clickId == null || clickId.getBytes() == null) ? -1 : clickId.getBytes().length;
		String lastClickId = readClickIdAt(apkFile, edgePackOffset, oldClickIdLength);

		GDTLogger.i("injectClickIdWithCustomDownloader lastClickId :" + lastClickId);

		if (!TextUtils.isEmpty(lastClickId) && TextUtils.equals(lastClickId, clickId)) {
			GDTLogger.e("injectClickIdWithCustomDownloader failed : same click id exists");
			return 6;
		}
		StatEvent statEvent = new StatEvent();
		statEvent.setClickId(clickId);
		// Event 4001076 marks an inject start; the second argument is 3 with the custom downloader
		// enabled, else 1.
		StatTracer.trackEvent(4001076, CustomDownloaderSwitch.isEnabled() ? 3 : 1, statEvent);
		long beginInjectTime = System.currentTimeMillis();
		// Integer.MIN_VALUE 表示注入成功
		int r = writeClickIdAt(apkFile, Integer.MIN_VALUE, clickId, edgePackOffset);
		long injectTimeCost = System.currentTimeMillis() - beginInjectTime;
		GDTLogger.i("injectClickIdWithCustomDownloader cost time : " + injectTimeCost + ", error code :" + r);
		// 4001077 records a failed write with its code and duration; 4001078 records success with
		// duration.
		if (r != Integer.MIN_VALUE) {
			statEvent = new StatEvent();
			statEvent.setClickId(clickId);
			statEvent.put("cost_time", injectTimeCost);
			statEvent.put("act_code", r);
			StatTracer.trackEvent(4001077, CustomDownloaderSwitch.isEnabled() ? 3 : 1, statEvent);
		} else {
			statEvent = new StatEvent();
			statEvent.setClickId(clickId);
			statEvent.put("cost_time", injectTimeCost);
			StatTracer.trackEvent(4001078, CustomDownloaderSwitch.isEnabled() ? 3 : 1, statEvent);
		}
		return r;
	}

	/**
	 * Inner-downloader path that reports start, then failure or success with elapsed time, through
	 * InjectReporter; it returns silently on the main thread, with the custom downloader enabled,
	 * or when canInjectClickId refuses.
	 */
	public static void injectClickId(DownloadTask task, File apkFile, int downloadSDKVersion) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			GDTLogger.e("injectClickId not allow process in main thread");
			return;
		}
		if (CustomDownloaderSwitch.isEnabled()) {
			GDTLogger.i("this method is for inner downloader");
			return;
		}

		if (!canInjectClickId(task, apkFile)) {
			GDTLogger.e("injectClickId not allow");
			return;
		}
		String clickId = task.getClickId();
		long offset = task.getOffset();

		InjectReporter.reportInjectStart(task, downloadSDKVersion);
		long beginInjectTime = System.currentTimeMillis();
		int r = writeClickIdAt(apkFile, Integer.MIN_VALUE, clickId, offset);
		long injectTimeCost = System.currentTimeMillis() - beginInjectTime;
		GDTLogger.i("injectClickId cost time : " + injectTimeCost + ", error code :" + r);
		if (r != Integer.MIN_VALUE) {
			InjectReporter.reportInjectFailed(task, injectTimeCost, r, downloadSDKVersion);
		} else {
			InjectReporter.reportInjectSuccess(task, injectTimeCost, downloadSDKVersion);
		}
	}

	/**
	 * Returns outOfInspectError on success (callers pass Integer.MIN_VALUE), 206 for an empty id,
	 * 322 when the id exceeds 10240 bytes, 304 when offset is below 10264, 323 when the region
	 * start lies past the file end, 307 when open, seek or write throws.
	 */
	private static int writeClickIdAt(File apkFile, int outOfInspectError, String clickId, long offset) {
		GDTLogger.i("injectClickId start click id:" + clickId);
		GDTLogger.i("injectClickId start EdgePackOffset:" + offset);
		if (TextUtils.isEmpty(clickId) || clickId.getBytes() == null) {
			GDTLogger.e("injectClickId failed : no click id");
			return 206;
		}

		byte[] clickIdBytes = clickId.getBytes();

		if (clickIdBytes.length > EDGE_PACK_SIZE) {
			GDTLogger.e("injectClickId failed : click id too long");
			return 322;

		}
		long offsetWithClickId = offset - EDGE_PACK_OFFSET;

		if (offsetWithClickId < 0) {
			GDTLogger.e("injectClickId failed : invalid offset");
			return 304;
		}

		if (offsetWithClickId > apkFile.length()) {
			GDTLogger.e("injectClickId failed : offset too long");
			return 323;
		}

		synchronized (injectFileLock) {
			RandomAccessFile injectedFile = null;
			boolean success = true;
			try {
				injectedFile = new RandomAccessFile(apkFile, "rw");
				// The whole 10240-byte block is written, so the bytes after the id are zeroed and
				// a longer earlier id is fully overwritten.
				byte[] newClickId = new byte[(int) EDGE_PACK_SIZE];
				System.arraycopy(clickIdBytes, 0, newClickId, 0, clickIdBytes.length);
				injectedFile.seek(offsetWithClickId);
				GDTLogger.i("injectClickId begin write file");
				injectedFile.write(newClickId, 0, newClickId.length);
			} catch (Throwable e) {
				GDTLogger.e("injectClickId failed : " + e);
				success = false;
			} finally {
				if (injectedFile != null) {
					try {
						injectedFile.close();
					} catch (IOException e) {
						GDTLogger.e("injectedFile.close failed :" + e);
					}
				}
			}
			// A close failure after a good write still counts as success; only a throw inside the
			// try yields 307.
			if (success) {
				return outOfInspectError;
			}
		}
		return 307;
	}


	/**
	 * Allows injection only with the switch on, an existing task and file, downloadScene 4 or 5,
	 * and region bytes that differ from the task's click id.
	 */
	private static boolean canInjectClickId(DownloadTask task, File apkFile) {
		// 判断是否允许注入此点击ID
		if (!SwitchConfig.isAllowInjectClickIdIntoApk()) {
			GDTLogger.e("injectClickId failed : not allowInjectClickIdIntoAPKFile");
			return false;
		}

		if (task == null || apkFile == null || !apkFile.exists()) {
			GDTLogger.e("injectClickId failed : invalid task or file");
			return false;
		}

		int scene = task.getInt("downloadScene");
		// 仅下载场景 4 和 5 允许动态注入点击id
		if (scene != 4 && scene != 5) {
			GDTLogger.e("injectClickId failed : invalid download scene");
			return false;
		}

		// 判断注入的click id内容是否有变化
		int oldClickIdLength = (task.getClickId() == null || task.getClickId().getBytes() == null) ? -1 : task
				.getClickId().getBytes().length;
		String lastClickId = readClickIdAt(apkFile, task.getOffset(), oldClickIdLength);
		if (!TextUtils.isEmpty(lastClickId) && TextUtils.equals(lastClickId, task.getClickId())) {
			GDTLogger.e("injectClickId failed : same click id exists");
			return false;
		}

		return true;
	}

	/**
	 * Reads oldClickIdLength bytes starting 10264 bytes before offset and decodes them with the
	 * default charset; returns null for a missing file, negative offset or length, or any
	 * exception.
	 */
	private static String readClickIdAt(File apkFile, long offset, int oldClickIdLength) {
		if (apkFile == null || !apkFile.exists() || offset < 0 || oldClickIdLength < 0) {
			return null;
		}
		synchronized (injectFileLock) {
			RandomAccessFile readFile = null;
			byte[] readBytes;
			try {
				readFile = new RandomAccessFile(apkFile, "rw");
				readFile.seek(offset - EDGE_PACK_OFFSET);
				readBytes = new byte[oldClickIdLength];
				readFile.read(readBytes, 0, readBytes.length);
				return new String(readBytes);
			} catch (Throwable e) {
				GDTLogger.e("injectClickId failed : " + e);
			} finally {
				if (readFile != null) {
					try {
						readFile.close();
					} catch (IOException e) {
						GDTLogger.e("injectedFile.close failed :" + e);
					}
				}
			}
			return null;
		}
	}

	/**
	 * On the shared executor, opens a GET connection to the target url, parses the
	 * X-Cos-Meta-Edgepack-Offset header and, when non-zero, writes offset#clickId to the url's
	 * record under the cache lock. A missing or unparsable header leaves the offset 0, so nothing
	 * is stored.
	 */
	public static void fetchOffsetAndCache(final CustomDownloadInfo task) {
		if (task == null) {
			return;
		}
		ExecutorHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				String url = task.getTargetUrl();
				HttpURLConnection conn = null;
				long edgePackOffset = 0l;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("GET");
					// Reading a header makes the connection send the request; only headers are
					// used, and the body is not read before disconnect.
					String edgePackOffsetString = conn.getHeaderField("X-Cos-Meta-Edgepack-Offset");
					edgePackOffset = Long.parseLong(edgePackOffsetString);
				} catch (Exception e) {
					GDTLogger.e("openConnection error :", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				GDTLogger.i("[fetchOffsetAndCache] offset:" + edgePackOffset);

				String clickId = task.getClickId();
				if (edgePackOffset != 0) {
					String result = edgePackOffset + "#" + clickId;
					GDTLogger.i("[fetchOffsetAndCache] result:" + result);
					synchronized (getCacheLock()) {
						File storeFile = new File(DynamicVideoFileUtil.getClickIdInfoDir(), Md5Util.encode(url));
						DynamicVideoFileUtil.writeFileContent(storeFile, result);
					}
				}
			}
		});
	}

	/**
	 * Asynchronously swaps the id in an existing record while keeping its offset, e.g. "50000#abc"
	 * with "xyz" becomes "50000#xyz"; nothing is written when the file is missing or empty, the id
	 * is unchanged or the offset is 0.
	 */
	public static void updateOffsetAndClickId(final String url, final String injectClickId) {
		ExecutorHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				File storeFile = new File(DynamicVideoFileUtil.getClickIdInfoDir(), Md5Util.encode(url));
				if (!storeFile.exists()) {
					GDTLogger.e("[updateOffsetAndClickId] no cache");
					return;
				}
				synchronized (getCacheLock()) {
					String result = DynamicVideoFileUtil.readFileContent(storeFile);
					if (!TextUtils.isEmpty(result)) {
						String[] arrays = result.split("#");
						if (ListUtil.isEmpty(arrays) || arrays.length < 1) {
							GDTLogger.e("[updateOffsetAndClickId] split error");
							return;
						}
						try {
							long edgePackOffset = Long.parseLong(arrays[0]);
							String oldId = arrays[1];
							if (TextUtils.equals(oldId, injectClickId)) {
								GDTLogger.e("[updateOffsetAndClickId] no need update with same id");
								return;
							}
							GDTLogger.i("[updateOffsetAndClickId] old :" + oldId + ",new:" + injectClickId);
							if (edgePackOffset != 0) {
								String newResult = edgePackOffset + "#" + injectClickId;
								GDTLogger.i("[updateOffsetAndClickId] result:" + newResult);
								DynamicVideoFileUtil.writeFileContent(storeFile, newResult);
							}
						} catch (Throwable t) {
							GDTLogger.e("[updateOffsetAndClickId] error:", t);
						}

					} else {
						GDTLogger.e("[updateOffsetAndClickId] no content");
					}
				}
			}
		});
	}

	/**
	 * Removes the url's record under the cache lock, so a later injectCachedClickId for that url
	 * returns 4.
	 */
	public static void deleteClickIdInfoFile(String url) {
		if (TextUtils.isEmpty(url)) {
			GDTLogger.e("[deleteClickIdInfoFile] url null");
			return;
		}
		File storeFile = new File(DynamicVideoFileUtil.getClickIdInfoDir(), Md5Util.encode(url));
		if (!storeFile.exists()) {
			GDTLogger.e("[deleteClickIdInfoFile] file not exists");
			return;
		}
		synchronized (cacheLock) {
			DynamicVideoFileUtil.deleteFile(storeFile);
		}
	}
}
