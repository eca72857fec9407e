/*
 * Serves WebView resource requests from files cached on disk, and fills and indexes that cache
 * from mapping files. preloadResources fetches each mapping file named in the ad data; once a
 * mapping file is on disk, downloadPackage reads it on a background task and queues a download for
 * each listed resource that is not yet cached. loadMappingFiles rebuilds resourceMap from mapping
 * files, and interceptRequest looks a URL up in that map to answer from the cached file, falling
 * back to a CDN request. CacheConfig.init must run first, because each entry point stops early
 * while the cache directory is null. The ad data saved by preloadResources is attached to every
 * statistic sent through reportStat.
 */
package com.qq.e.comm.plugin.velen;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.offline.FileUtils;
import com.qq.e.comm.plugin.offline.VelenUtil;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.velen.download.DownloadCallback;
import com.qq.e.comm.plugin.velen.download.DownloadManager;
import com.qq.e.comm.plugin.velen.download.DownloadStatus2;
import com.qq.e.comm.plugin.velen.download.DownloadSuccess;
import com.qq.e.comm.plugin.velen.download.DownloadTask;
import com.qq.e.comm.plugin.velen.event.EventReporter;
import com.qq.e.comm.plugin.velen.executor.TaskRegistry;
import com.qq.e.comm.plugin.velen.log.LogHelper;
import com.qq.e.comm.plugin.velen.report.ReportParams;
import com.qq.e.comm.plugin.velen.report.ReportParams.Builder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineResourceManager {
    /**
     * Single shared instance; volatile so the double-checked locking in getInstance never hands
     * out a partly built object.
     */
    private static volatile OfflineResourceManager instance;
    /**
     * Maps a lookup key to one mapping item. "Document" items with a numeric bid are keyed by that
     * bid as a string, and all other items by their url. loadMappingFiles writes it and
     * interceptRequest reads it.
     */
    private ConcurrentHashMap<String, JSONObject> resourceMap = new ConcurrentHashMap<>();
    /**
     * Ad data from the last successful preloadResources call. reportStat builds every stat event
     * from it, so events sent before any preload carry an empty object.
     */
    private JSONObject adData = new JSONObject();

    /**
     * 清除Resource map缓存
     */
    public void clearResourceCache() {
        EventReporter.getInstance().report(250013);
        Builder builder = new Builder();
        ReportParams reportParams = builder.build();
        // The stat goes out before the clear so that its value is the number of entries being
        // discarded.
        reportStat(8001023, resourceMap.size(), reportParams);
        resourceMap.clear();
    }

    public void cancelTasks() {
        // Does nothing unless the velen_support_cancel_task switch is on.
        if (SwitchConfig.isEnabled("velen_support_cancel_task", 0, 1)) {
            DownloadManager.getInstance().cancelPending();
        }
    }

    public static OfflineResourceManager getInstance() {
        if (instance == null) {
            synchronized (OfflineResourceManager.class) {
                if (instance == null) {
                    instance = new OfflineResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拦截资源请求
     */
    public WebResourceResponse interceptRequest(String url) {
        File cacheDir = CacheConfig.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        if (!VelenUtil.isHttpUrl(url)) {
            return null;
        }

        // 尝试解析_bid参数
        String extractedBid = VelenUtil.getQueryParam(url, "_bid");
        JSONObject resourceInfo;

        if (!TextUtils.isEmpty(extractedBid)) {
            resourceInfo = resourceMap.get(extractedBid);
        } else {
            resourceInfo = resourceMap.get(url);
            if (!JsonUtil.isNotEmpty(resourceInfo)) {
                String adjustedUrl = url.replace("http://", "https://");
                resourceInfo = resourceMap.get(adjustedUrl);
            }
        }

        if (!JsonUtil.isNotEmpty(resourceInfo)) {
            return null;
        }

        String bid = resourceInfo.optString("bid");
        String md5 = resourceInfo.optString("md5");
        String cdnUrl = resourceInfo.optString("cdnUrl");
        String mimeType = resourceInfo.optString("mimeType");
        String resourceType = resourceInfo.optString("resourceType");
        JSONObject headers = resourceInfo.optJSONObject("headers");
        // A missing statusCode in the mapping item defaults to 200.
        int statusCode = resourceInfo.optInt("statusCode", 200);

        // md5 names the cached file and headers become the response headers, so an entry missing
        // either cannot be served.
        if (TextUtils.isEmpty(md5) || !JsonUtil.isNotEmpty(headers)) {
            EventReporter.getInstance().report(250014);
            return null;
        }

        // 获取缓存文件
        File cacheFile = FileUtils.getPublicFile(cacheDir, md5);
        // Defaults for a resource in the public directory (channel 1, file type 2). An entry with
        // a bid switches to the per-bid file with channel 2 and file type 3.
        int readWriteChannel = 1;
        int defFileType = 2;

        // 如果bid不为空，更新缓存文件为按bid管理的文件
        if (!TextUtils.isEmpty(bid)) {
            cacheFile = FileUtils.getFile(cacheDir, bid, md5);
            defFileType = 3;
            readWriteChannel = 2;
        } else {
            // Without a bid, the public directory name stands in for the bid. Reports then have a
            // label, and fetchFromCdn, which rejects an empty bid, can still run.
            bid = FileUtils.publicDir;
        }

        // 上报读取请求
        EventReporter.getInstance().report(250032);
        Builder builder = new Builder()
                .fileType(defFileType)
                .h5ResourceType(resourceType)
                .readWriteChannel(readWriteChannel);
        ReportParams reportParams = builder.build();
        reportStat(8001018, 0, reportParams);
        // 处理headers
        Map<String, String> responseHeaders = new HashMap<>();
        // Empty header values are dropped. The same map is reused for the CDN response.
        Iterator<String> keys = headers.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = headers.optString(key);
            if (!TextUtils.isEmpty(value)) {
                responseHeaders.put(key, value);
            }
        }
        // 构建文件响应
        WebResourceResponse webResourceResponse = createFileResponse(cacheFile, defFileType, resourceType, readWriteChannel,
                VelenUtil.getQueryParam(url, "offline_json_key"), mimeType, url, responseHeaders, statusCode, bid);
        if (webResourceResponse != null) { // 文件读取成功
            return webResourceResponse;
        }

        // 尝试CDN请求
        if (TextUtils.isEmpty(cdnUrl)) {
            return webResourceResponse;
        }
        return fetchFromCdn(cdnUrl, bid, defFileType, responseHeaders);
    }

    /**
     * Does nothing when adData is empty, lists no mapping URLs, or the cache directory is missing.
     * The stored ad data is replaced only after these checks pass.
     */
    public void preloadResources(JSONObject adData) {
        if (!JsonUtil.isNotEmpty(adData)) {
            return;
        }

        List<String> mappingUrls = MappingParser.parseUrls(adData);
        if (mappingUrls == null || mappingUrls.size() < 1) {
            return;
        }

        File cacheDir = CacheConfig.getCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }

        // 保存adData，之后需要统计
        this.adData = adData;
        for (final String myUrl : mappingUrls) {
            EventReporter.getInstance().report(250027);
            List<JSONObject> resMappingList = MappingParser.parseItems(adData);
            // The channel comes from the whole ad data, not from myUrl, so it is the same on every
            // pass.
            int readWriteChannel = VelenUtil.getChannel(resMappingList);
            Builder builder = new Builder()
                    .readWriteChannel(readWriteChannel)
                    .fileType(1);
            ReportParams reportParams = builder.build();
            reportStat(8001001, 0, reportParams);
            String resFileName = FileUtils.getMd5FromUrl(myUrl);
            // An empty md5 name returns from the method, which also skips every remaining mapping
            // URL.
            if (TextUtils.isEmpty(resFileName)) {
                EventReporter.getInstance().report(250023);
                reportStat(8001003, 0, new Builder().build());
                return;
            }
            File resFile = FileUtils.getCacheFile(resFileName, cacheDir);
            // Both branches end in downloadPackage: at once when the mapping file is already
            // cached, or from onSuccess after the download finishes.
            if (FileUtils.fileExists(resFile)) {
                // 文件已下载，直接读取文件内容
                downloadPackage(myUrl);
                // 上报文件已存在
                reportStat(8001002, 0, new Builder().fileType(1).build());
                EventReporter.getInstance().report(250024);
            } else {
                // 文件未下载，开始下载
                File resourceDir = FileUtils.getProfileDir(cacheDir);
                EventReporter.getInstance().report(250000);

                // Only a successful download continues to downloadPackage. onFailure just reports
                // and logs, so a failed mapping file is not retried from here.
                DownloadTask downloadTask = new DownloadTask(myUrl, resFileName, resourceDir, cacheDir,
                        false, 1, 0L, new DownloadCallback() {
                            @Override
                            public void onStart(long startTime) {
                                Builder builder = new Builder()
                                        .fileType(1);
                                ReportParams reportParams = builder.build();
                                reportEvent(OfflineResourceManager.this, 8001005, 0, reportParams);
                            }

                            @Override
                            public void onSuccess(DownloadSuccess result) {
                                // 上报下载时长、文件大小
                                long elapsedTime = System.currentTimeMillis() - result.getStartTime();
                                Builder builder = new Builder().elapsedTime(elapsedTime)
                                        .fileType(1).fileSize(result.getFileSize());
                                ReportParams reportParams = builder.build();
                                reportEvent(OfflineResourceManager.this, 8001006, 0, reportParams);
                                downloadPackage(myUrl);
                            }

                            @Override
                            public void onFailure(DownloadStatus2 status) {
                                // 上报下载失败原因
                                long elapsedTime = System.currentTimeMillis() - status.getTimestamp();
                                Builder builder = new Builder()
                                        .elapsedTime(elapsedTime)
                                        .originErrorCode(status.getCode())
                                        .fileType(1);
                                ReportParams reportParams = builder.build();
                                reportEvent(OfflineResourceManager.this, 8001007, 0, reportParams);
                                LogHelper.error("VelenCore", "download failed, url：" + myUrl);
                            }
                        });
                DownloadManager.getInstance().enqueue(downloadTask);
            }
        }
    }

    /**
     * 下载资源包
     */
    public void downloadPackage(final String url) {

        final File cacheDir = CacheConfig.getCacheDir();
        if (cacheDir == null) {
            return;
        }

        String fileName = FileUtils.getMd5FromUrl(url);
        EventReporter.getInstance().report(250028);
        if (TextUtils.isEmpty(fileName)) {
            EventReporter.getInstance().report(250023);
            return;
        }

        TaskRegistry.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance().report(250007);
                long mappingParseStartTime = System.currentTimeMillis();
                // A missing or unreadable mapping file comes back empty and takes the else branch,
                // which only reports and logs.
                JSONObject responseJson = FileUtils.readJson(url, cacheDir);
                if (JsonUtil.isNotEmpty(responseJson)) {
                    try {
                        // 上报mapping读取耗时
                        long elapsedTime = System.currentTimeMillis() - mappingParseStartTime;
                        Builder builder = new Builder().elapsedTime(elapsedTime);
                        ReportParams reportParams = builder.build();
                        reportEvent(OfflineResourceManager.this, 8001012, 0, reportParams);

                        String bid = responseJson.optString("bid");

                        JSONArray mappingArray = JsonArrayUtil.newArray();
                        // getJSONObject throws when "mapping" is absent. The catch below then ends
                        // this package without queuing any downloads. When mapping is present but
                        // empty, items stays an empty array.
                        JSONObject mappingObj = responseJson.getJSONObject("mapping");
                        if (JsonUtil.isNotEmpty(mappingObj)) {
                            mappingArray = mappingObj.getJSONArray("items");
                        }

                        File resDir;
                        // The bid picks both the directory and the file type: a per-bid directory
                        // and type 3, or the public directory and type 2. This matches the
                        // getFile/getPublicFile split that interceptRequest uses to find the files
                        // later.
                        if (!TextUtils.isEmpty(bid)) {
                            resDir = FileUtils.getDir(cacheDir, bid);
                        } else {
                            resDir = FileUtils.getPublicDir(cacheDir);
                        }

                        int fileType = 2;
                        if (!TextUtils.isEmpty(bid)) {
                            fileType = 3;
                        }
                        long mappingSize = VelenUtil.sumResourceSize(mappingArray);
                        // The channel is taken from the ad data saved by preloadResources, not
                        // from this mapping file.
                        List<JSONObject> resMappingList = MappingParser.parseItems(getAdData(OfflineResourceManager.this));
                        int readWriteChannel = VelenUtil.getChannel(resMappingList);
                        ReportParams params = new Builder().fileType(fileType)
                                .readWriteChannel(readWriteChannel)
                                .fileSize(mappingSize)
                                .build();
                        // The event value is the number of items in this mapping, and fileSize is
                        // the sum of their resource sizes.
                        reportEvent(OfflineResourceManager.this, 8001001, mappingArray.length(), params);
                        for (int j = 0; j < mappingArray.length(); j++) {
                            EventReporter.getInstance().report(250009, resDir.getName());
                            JSONObject mappingObject = mappingArray.getJSONObject(j);
                            String resUrl = mappingObject.optString("cdnUrl");
                            String md5 = mappingObject.optString("md5");
                            String h5ResType = mappingObject.optString("resourceType");
                            long resourceSize = mappingObject.optLong("resourceSize");
                            // 判断是否下载过
                            File resFile = null;
                            if (!TextUtils.isEmpty(bid)) {
                                resFile = FileUtils.getFile(cacheDir, bid, md5);
                            } else {
                                resFile = FileUtils.getPublicFile(cacheDir, md5);
                            }
                            // Items already on disk are counted as existing and skipped before any
                            // URL check.
                            if (FileUtils.fileExists(resFile)) {
                                EventReporter.getInstance().report(250010, resDir.getName());
                                reportEvent(OfflineResourceManager.this, 8001002, 0, new Builder().fileType(fileType).build());
                                continue;
                            }
                            // Items missing cdnUrl or md5 cannot be downloaded or named, so they
                            // are skipped without a report.
                            if (TextUtils.isEmpty(resUrl) || TextUtils.isEmpty(md5)) {
                                continue;
                            }
                            EventReporter.getInstance().report(250011, resDir.getName());
                            // fileType is reassigned above, so the anonymous callback needs this
                            // final copy to capture it.
                            final int finalFileType = fileType;
                            DownloadTask downloadTask = new DownloadTask(resUrl, md5, resDir, cacheDir,
                                    false, fileType, resourceSize, new DownloadCallback() {
                                @Override
                                public void onStart(long startTime) {
                                    Builder builder = new Builder()
                                            .fileType(finalFileType);
                                    ReportParams reportParams = builder.build();
                                    reportEvent(OfflineResourceManager.this, 8001005, 0, reportParams);
                                }

                                @Override
                                public void onSuccess(DownloadSuccess result) {
                                    // 上报下载时长、文件大小
                                    long elapsedTime = System.currentTimeMillis() - result.getStartTime();
                                    Builder builder = new Builder().elapsedTime(elapsedTime)
                                            .fileType(finalFileType)
                                            .h5ResourceType(h5ResType)
                                            .fileSize(result.getFileSize());
                                    ReportParams reportParams = builder.build();
                                    reportEvent(OfflineResourceManager.this, 8001006, 0, reportParams);
                                    LogHelper.debug("VelenCore", "success");
                                }

                                @Override
                                public void onFailure(DownloadStatus2 status) {
                                    // 上报下载失败原因
                                    long elapsedTime = System.currentTimeMillis() - status.getTimestamp();
                                    Builder builder = new Builder().elapsedTime(elapsedTime)
                                            .originErrorCode(status.getCode())
                                            .fileType(finalFileType)
                                            .h5ResourceType(h5ResType);
                                    ReportParams reportParams = builder.build();
                                    reportEvent(OfflineResourceManager.this, 8001007, 0, reportParams);
                                    LogHelper.error("VelenCore", "download failed, url：" + resUrl);
                                }
                            });
                            DownloadManager.getInstance().enqueue(downloadTask);
                        }
                    } catch (Exception e) {
                        LogHelper.error("VelenCore", e.toString());
                    }

                } else {
                    EventReporter.getInstance().report(250008);
                    long elapsedTime = System.currentTimeMillis() - mappingParseStartTime;
                    Builder builder = new Builder().elapsedTime(elapsedTime);
                    ReportParams reportParams = builder.build();
                    reportEvent(OfflineResourceManager.this, 8001013, 0, reportParams);
                    LogHelper.error("VelenCore", fileName + "is empty");
                }
            }
        }, 5);
    }

    /**
     * 加载所有mapping文件
     */
    public void loadMappingFiles(List<String> mappingUrls) {
        clearResourceCache();
        File cacheDir = CacheConfig.getCacheDir();
        if (cacheDir == null || mappingUrls == null) {
            return;
        }

        // 遍历所有mapping文件
        for (String url : mappingUrls) {
            EventReporter.getInstance().report(250012);

            // 读取并解析mapping文件
            long schemeStartTime = System.currentTimeMillis();
            JSONObject mappingJson = FileUtils.readJson(url, cacheDir);
            if (JsonUtil.isNotEmpty(mappingJson)) {
                // The channel is 2 when the mapping carries a bid and 1 when it does not.
                int readWriteChannel = 2;
                String tempBid = mappingJson.optString("bid");
                if (TextUtils.isEmpty(tempBid)) {
                    readWriteChannel = 1;
                }

                // 上报mapping加载耗时
                long elapsedTime = System.currentTimeMillis() - schemeStartTime;
                Builder builder = new Builder()
                        .elapsedTime(elapsedTime)
                        .readWriteChannel(readWriteChannel);
                ReportParams reportParams = builder.build();
                reportStat(8001014, 0, reportParams);
                try {
                    // 提取资源信息并存入resourceMap
                    JSONArray sObject = mappingJson.getJSONObject("mapping").getJSONArray("items");
                    for (int t = 0; t < sObject.length(); t++) {
                        JSONObject divObject = sObject.getJSONObject(t);
                        String cacheType = divObject.optString("resourceType");
                        // optInt accepts a number or a numeric string, and any other value falls
                        // back to -1. An item such as {"bid":42,"resourceType":"Document"} is
                        // stored under "42", which a request with _bid=42 in interceptRequest will
                        // find. Everything else is keyed by url, and an item without one lands
                        // under the empty string.
                        int bid = divObject.optInt("bid", -1);
                        if (bid != -1 && !TextUtils.isEmpty(cacheType) && cacheType.equals("Document")) {
                            resourceMap.putIfAbsent(String.valueOf(bid), divObject);
                        } else { // key为url
                            String key = divObject.optString("url");
                            resourceMap.putIfAbsent(key, divObject);
                        }
                    }
                } catch (Exception e) {
                    EventReporter.getInstance().report(250019);
                    e.printStackTrace();
                }
            } else {
                int readWriteChannel = 2;
                EventReporter.getInstance().report(250018);

                // When a mapping file fails to read, page URLs keep channel 2, offline URLs get 1,
                // and others get -1. reportStat leaves the -1 out of the event because it only
                // attaches non-negative channels.
                if (!VelenUtil.isPageUrl(url)) {
                    if (VelenUtil.isOfflineUrl(url)) {
                        readWriteChannel = 1;
                    } else {
                        readWriteChannel = -1;
                    }
                }
                // 上报解析失败、原因
                Builder builder = new Builder().readWriteChannel(readWriteChannel);
                ReportParams reportParams = builder.build();
                reportStat(8001015, 0, reportParams);
            }
        }
    }

    /**
     * 创建文件响应
     */
    private WebResourceResponse createFileResponse(File file, int defFileType, String resourceType, int readWriteChannel,
                                                   String offlineJsonKey, String mimeType, String url, Map<String, String> headers, int statusCode, String bid) {
        if (FileUtils.fileExists(file)) {
            FileInputStream fis = null;
            WebResourceResponse webResourceResponse = null;
            try {
                // The modified time is refreshed on each read. A failure is only logged and does
                // not stop the read.
                if (!file.setLastModified(System.currentTimeMillis())) {
                    LogHelper.debug("VelenCore", "setLastModified failed with file:\t" + file.getName());
                }
                fis = new FileInputStream(file);
                // A response is built only when tryReadLock succeeds on the open stream; otherwise
                // the lock failure is reported and null is returned.
                if (FileUtils.tryReadLock(fis)) {
                    reportStat(8001016, 0,
                            new Builder().fileType(defFileType).landingPageType(1)
                                    .h5ResourceType(resourceType).readWriteChannel(readWriteChannel).build());
                    // The mapping's mimeType wins. Otherwise it is guessed from the request url's
                    // extension, so .../main.css gives text/css and an unknown extension gives
                    // null.
                    String generatedMimeType = !TextUtils.isEmpty(mimeType) ? mimeType :
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                    webResourceResponse = new WebResourceResponse(
                            generatedMimeType, "utf-8", statusCode, "success", headers, fis);
                } else {
                    EventReporter.getInstance().report(250033, bid);
                    reportStat(8001009, 0, new Builder().fileType(defFileType).build());
                }

            } catch (Exception e) {
                EventReporter.getInstance().report(250016, bid);
                // 上报文件读取异常(originErrorCode=1)
                reportStat(8001017, 0,
                        new Builder().originErrorCode(1).fileType(defFileType).landingPageType(1).build());
                LogHelper.error("VelenCore", "failed to new InputStream, " + e.toString());
            }
            if (webResourceResponse != null) {
                EventReporter.getInstance().report(250017, bid);
                // 上报读取成功、文件大小
                reportStat(8001019, 0,
                        new Builder().fileType(defFileType).h5ResourceType(resourceType)
                                .fileSize(file.length()).build());
            } else {
                // Closes the stream on the lock-failure and exception paths, so only a returned
                // response keeps a file open.
                if (fis != null) {
                    FileUtils.closeQuietly(fis);
                }
            }
            return webResourceResponse;
        } else {
            // file not found
            EventReporter.getInstance().report(250015, bid);

            // 上报缓存资源未找到
            reportStat(8001017, 0, new Builder().originErrorCode(2)
                    .fileType(defFileType).landingPageType(1).build());
            return null;
        }
    }

    /**
     * 请求CDN资源
     */
    private WebResourceResponse fetchFromCdn(String cdnUrl, String bid, int defFileType,
                                             Map<String, String> headers) {
        if (TextUtils.isEmpty(cdnUrl) || TextUtils.isEmpty(bid)) {
            return null;
        }

        if (headers == null) {
            return null;
        }

        EventReporter.getInstance().report(250020, bid);
        reportStat(8001020, 0, new Builder().fileType(defFileType).build());
        WebResourceResponse response = null;
        InputStream inputStream = null;
        // 重试机制，总共3个请求
        int retryCount = 3;
        long startTime = System.currentTimeMillis();
        boolean requestSuccess = false;

        for (int i = 0; i < retryCount; i++) {
            try {
                URL cdn = new URL(cdnUrl);
                HttpURLConnection cdnHandler = (HttpURLConnection) cdn.openConnection();
                cdnHandler.setRequestMethod("GET");
                // Asks the server for an uncompressed body so the bytes handed to the WebView are
                // the resource itself.
                cdnHandler.setRequestProperty("Accept-Encoding", "identity"); // 禁止压缩
                int responseCode = cdnHandler.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = cdnHandler.getInputStream();
                    // The MIME type is guessed from the CDN url's extension, not taken from the
                    // mapping item, and the encoding is the response's Content-Encoding, which may
                    // be null.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(cdnUrl));
                    String encoding = cdnHandler.getContentEncoding();
                    response = new WebResourceResponse(mimeType, encoding,
                            cdnHandler.getResponseCode(), cdnHandler.getResponseMessage(),
                            headers, inputStream);
                    EventReporter.getInstance().report(250022, bid);
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    reportStat(8001021, 0, new Builder().elapsedTime(elapsedTime)
                            .fileType(defFileType).build());
                    requestSuccess = true;
                    break;
                }
            } catch (Exception e) {
                LogHelper.error("VelenCore", "error in request cdnUrl, " + e.toString());
                if (i == retryCount - 1) {
                    EventReporter.getInstance().report(250021, bid);
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    reportStat(8001022, 0, new Builder().elapsedTime(elapsedTime)
                            .fileType(defFileType).build());
                }
            }
        }

        if (inputStream != null && !requestSuccess) {
            FileUtils.closeQuietly(inputStream);
        }
        return response;
    }

    /**
     * Static accessor for the anonymous Runnable in downloadPackage, which reads the ad data
     * through it.
     */
    public static JSONObject getAdData(OfflineResourceManager manager) {
        return manager.adData;
    }

    /**
     * Static entry point that the anonymous callbacks use to reach the private reportStat.
     */
    public static void reportEvent(OfflineResourceManager manager, int actionId, int value, ReportParams params) {
        manager.reportStat(actionId, value, params);
    }

    /**
     * 上报统计事件
     *
     * @param actionId 事件ID
     * @param value    事件值
     * @param params   额外参数
     */
    private void reportStat(int actionId, int value, ReportParams params) {
        StatEvent reportEvent = VelenUtil.buildStatEvent(adData, null);
        if (params == null) {
            // 上报普通事件
            StatTracer.trackEvent(actionId, value, reportEvent, null);
            return;
        }
        // 上报带有毫秒值的事件
        long elapsedTime = params.getElapsedTime();
        if (elapsedTime >= 0) {
            // Elapsed time becomes the event's duration rather than a named field.
            reportEvent.setDuration(elapsedTime);
        }
        int originErrorCode = params.getOriginErrorCode();
        if (originErrorCode >= 0) {
            reportEvent.put("origin_error_code", originErrorCode);
        }
        int fileType = params.getFileType();
        if (fileType >= 0) {
            reportEvent.put("velen_file_type", fileType);
        }
        int readWriteChannel = params.getReadWriteChannel();
        if (readWriteChannel >= 0) {
            reportEvent.put("read_write_channel", readWriteChannel);
        }
        String h5ResourceType = params.getH5ResourceType();
        if (!TextUtils.isEmpty(h5ResourceType)) {
            reportEvent.put("h5_resource_type", h5ResourceType);
        }
        int landingPageType = params.getLandingPageType();
        if (landingPageType >= 0) {
            reportEvent.put("velen_landing_page_type", landingPageType);
        }
        long fileSize = params.getFileSize();
        if (fileSize >= 0) {
            reportEvent.put("file_size", fileSize);
        }
        StatTracer.trackEvent(actionId, value, reportEvent, null);
    }

    /**
     * Static cache settings shared by the whole module. cacheDir stays null until init, and each
     * OfflineResourceManager entry point checks it.
     */
    public static class CacheConfig {

        // 缓存相关配置
        private static double usageRatio = 0.6;  // 缓存使用率

        /**
         * Defaults for the three directory limits. init replaces them from switches that use the
         * same values as fallbacks.
         */
        private static int publicDirMaxSize = 50;
        private static int businessDirMaxSize = 10;
        private static int adProfileDirMaxSize = 5;

        private static int resourceCountLimit = 10; // 资源数量限制
        /**
         * 3 * 1024 * 1024 = 3,145,728, which fits in int before widening to long.
         */
        private static long maxFileSize = 3 * 1024 * 1024; // 单个文件最大大小（3MB）
        private static File cacheDir;

        public static File getCacheDir() {
            return cacheDir;
        }


        public static double getUsageRatio() {
            return usageRatio;
        }

        public static int getPublicDirMaxSize() {
            return publicDirMaxSize;
        }

        public static int getBusinessDirMaxSize() {
            return businessDirMaxSize;
        }

        public static int getAdProfileDirMaxSize() {
            return adProfileDirMaxSize;
        }

        public static long getMaxFileSize() {
            return maxFileSize;
        }

        public static int getResourceCountLimit() {
            return resourceCountLimit;
        }

        /**
         * Sets the root cache directory and reloads the three directory limits.
         * resourceCountLimit, maxFileSize and usageRatio keep their defaults.
         */
        public static void init(Context context) {
            cacheDir = FileUtils.getRootDir(context);
            setPublicDirMaxSize(SwitchConfig.getInt("velen_public_dir_max_size", 50));
            setBusinessDirMaxSize(SwitchConfig.getInt("velen_business_dir_max_size", 10));
            setAdProfileDirMaxSize(SwitchConfig.getInt("velen_ad_profile_dir_max_size", 5));
        }

        public static void setBusinessDirMaxSize(int newMaxSize) {
            businessDirMaxSize = newMaxSize;
        }

        public static void setAdProfileDirMaxSize(int newMaxSize) {
            adProfileDirMaxSize = newMaxSize;
        }

        public static void setPublicDirMaxSize(int newMaxSize) {
            publicDirMaxSize = newMaxSize;
        }
    }
}
