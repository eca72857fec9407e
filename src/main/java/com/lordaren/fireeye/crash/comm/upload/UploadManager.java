package com.lordaren.fireeye.crash.comm.upload;

import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.ResponsePkg;
import com.lordaren.fireeye.lib.base.report.upload.FireEyeUpload;
import com.lordaren.fireeye.lib.base.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends crash requests: the encoded RequestPkg, gzip-compressed, is POSTed to the url (the backup
 * url when the first fails); the answer is a gzip-compressed ResponsePkg whose result 0 means
 * stored. The report-server setting (Global.reportServer) replaces the host of both urls.
 */
public class UploadManager {
    /**
     * At most this many uploads per module within UPLOAD_WINDOW_MS.
     */
    public static final int MAX_UPLOADS_IN_WINDOW = 20;
    public static final long UPLOAD_WINDOW_MS = 60 * 60 * 1000L;
    private static final int DEFAULT_TIMEOUT = 30_000;

    private static UploadManager instance;
    private final Map<Integer, List<Long>> uploadTimes = new HashMap<>();
    private int nextId = 0;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * False when the module has used up its uploads of the current window.
     */
    public synchronized boolean checkShouldUpload(int moduleId) {
        List<Long> times = uploadTimes.get(moduleId);
        if (times == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        List<Long> recent = new ArrayList<>();
        for (Long t : times) {
            if (now - t < UPLOAD_WINDOW_MS) {
                recent.add(t);
            }
        }
        uploadTimes.put(moduleId, recent);
        return recent.size() < MAX_UPLOADS_IN_WINDOW;
    }

    private synchronized int record(int moduleId) {
        List<Long> times = uploadTimes.get(moduleId);
        if (times == null) {
            times = new ArrayList<>();
            uploadTimes.put(moduleId, times);
        }
        times.add(System.currentTimeMillis());
        return ++nextId;
    }

    /**
     * Uploads on the calling thread; timeout (ms, 0 for the default) bounds connect and read.
     */
    public void postSyncUploadTask(int moduleId, RequestPkg request, String url, String backupUrl,
                                   UploadListener listener, long timeout, boolean isFrontProc) {
        upload(record(moduleId), request, url, backupUrl, listener, timeout);
    }

    public void postAsyncUploadTask(final int moduleId, final RequestPkg request, final String url, final String backupUrl,
                                    final UploadListener listener, boolean isFrontProc) {
        final int id = record(moduleId);
        AsyncTaskHandler.getInstance().postANomalTask(new Runnable() {
            @Override
            public void run() {
                upload(id, request, url, backupUrl, listener, 0);
            }
        });
    }

    private void upload(int id, RequestPkg request, String url, String backupUrl, UploadListener listener, long timeout) {
        long start = System.currentTimeMillis();
        if (listener != null) {
            listener.onUploadStart(id);
        }
        byte[] body = request == null ? null : ProtocolHelper.encodeJceStruct(request);
        byte[] zipped = body == null ? null : Utils.zipData(body, 2);
        ResponsePkg response = null;
        String msg;
        if (zipped == null) {
            msg = "encode request fail";
        } else {
            String target = url == null || url.isEmpty() ? backupUrl : url;
            response = send(target, zipped, timeout);
            if (response == null && backupUrl != null && !backupUrl.equals(target)) {
                response = send(backupUrl, zipped, timeout);
            }
            msg = response == null ? "no response" : ("result " + response.result);
        }
        boolean success = response != null && response.result == 0;
        if (listener != null) {
            listener.onUploadEnd(id, response, start, System.currentTimeMillis(), success, msg);
        }
    }

    private ResponsePkg send(String url, byte[] body, long timeout) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            int t = timeout > 0 ? (int) timeout : DEFAULT_TIMEOUT;
            connection = (HttpURLConnection) new URL(FireEyeUpload.resolveUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(t);
            connection.setReadTimeout(t);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != 200) {
                ELog.warn("crash upload http %d", connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
            }
            byte[] resp = Utils.unzipData(bos.toByteArray(), 2);
            return ProtocolHelper.decode2JceStruct(resp, ResponsePkg.class);
        } catch (Throwable e) {
            ELog.warn("crash upload fail %s", e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
