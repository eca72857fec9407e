/*
 * Resolves the configured host list through a remote HTTP DNS service and stores the returned IPs
 * in the DNS cache. shouldSkip gates each run on network connectivity and on a minimum interval
 * since the last request. execute then builds a JSON body with packData, POSTs it and reads the
 * whole reply. It passes the reply to handleResponse, which writes one DnsResult per host that
 * came back with at least one valid IP. execute is synchronized, so overlapping runs on one
 * instance wait for each other.
 */
package com.qq.e.comm.net.dns.strategy;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.report.EventReporter;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkUtil;
import com.qq.e.comm.net.dns.cache.CacheOperator;
import com.qq.e.comm.net.dns.config.DnsConfig;
import com.qq.e.comm.net.dns.config.DnsResult;
import com.qq.e.comm.net.dns.hook.InetAddressUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.JSONUtilStub;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程HTTP DNS解析策略
 */
final class AmsHttpDnsStrategy extends DnsStrategy {

    public AmsHttpDnsStrategy(List<String> hosts) {
        super(hosts);
    }

    @Override
    public String getName() {
        return AmsHttpDnsStrategy.class.getSimpleName();
    }

    /**
     * Connectivity is checked first, so an offline device is skipped without consulting the
     * interval. checkInterval uses the remote key with a 5-second default; for example, a run 3 s
     * after the previous request is skipped.
     */
    @Override
    public boolean shouldSkip() {
        if (!NetworkUtil.isNetworkConnected(GDTADManager.getInstance().getAppContext())) {
            GDTLogger.i(getName() + "【intercept】network not connected");
            return true;
        }

        if (checkInterval("configHttpDnsInterval", 5)) {
            GDTLogger.i(getName() + "【intercept】interval is too short");
            return true;
        }
        return false;
    }

    /**
     * Runs one request-and-parse cycle. Empty hosts or an empty body return before any event is
     * reported or lastRequestTime is touched. errorCode ends as 0 on success, 1 when any Throwable
     * was thrown, or 2 for a non-200 status. Only a nonzero value triggers the failure event after
     * cleanup.
     */
    @Override
    public synchronized void execute() {
        if (hosts == null || hosts.isEmpty()) {
            GDTLogger.e(getName() + "hosts is empty");
            return;
        }
        byte[] data = packData();
        if (data == null || data.length == 0) {
            GDTLogger.e(getName() + "pack data fail");
            return;
        }
        GDTLogger.i(getName() + " request");
        int errorCode = 0;
        String exceptionClassName = "";
        EventReporter.report(990010L, new Pair[]{});
        // Recorded before the network call, so the interval checked in shouldSkip also counts
        // requests that later fail or time out.
        lastRequestTime = SystemClock.uptimeMillis();
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        OutputStream out = null;
        try {
            // The server URL comes from remote config and falls back to a built-in default when
            // the value is empty.
            String httpDnsServer = GDTADManager.getInstance().getSM().getString("configAmsHttpDnsServer");
            if (TextUtils.isEmpty(httpDnsServer)) {
                httpDnsServer = "https://httpdns.example/http_dns/resolve";
            }
            // The timeout is configured in seconds and converted to milliseconds; the default 3
            // gives 3000 ms, applied to both connect and read.
            int timeout = GDTADManager.getInstance().getSM().getInteger("configAmsHttpDnsReqTimeout", 3) * 1000;
            GDTLogger.i(getName() + String.format("request url %s, timeout is %d ", httpDnsServer, timeout));
            URL url = new URL(httpDnsServer);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Output must be enabled before getOutputStream so the POST body can be written.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            out = new BufferedOutputStream(connection.getOutputStream());
            out.write(data);
            out.flush();
            // getResponseCode blocks until the status line arrives or the read timeout fires; a
            // timeout throws and ends up as errorCode 1.
            int code = connection.getResponseCode();
            if (code == 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators, which the JSON parser does not need.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                EventReporter.report(990011L, new Pair[]{});
                // handleResponse catches its own parse failures, so they never change errorCode
                // here.
                handleResponse(response.toString());
            } else {
                errorCode = 2;
            }
        } catch (Throwable t) {
            errorCode = 1;
            exceptionClassName = t.getClass().getName();
            GDTLogger.e(getName(), t);
        } finally {
            // Cleanup runs on every path, and close failures are swallowed so they cannot replace
            // the outcome already stored in errorCode.
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        if (errorCode > 0) {
            EventReporter.report(990012L,
                    new Pair[]{Pair.create("errorCode", String.valueOf(errorCode)),
                            Pair.create("exceptionClassName", exceptionClassName)});
        }
    }

    /* JSON格式
    {
        "domains":["域名1","域名2"]
    }
    */
    private byte[] packData() {
        // Serializes hosts as the domains array shown above into UTF-8 bytes. Any exception leaves
        // data null, which execute treats as a packing failure.
        byte[] data = null;
        try {
            JSONArray domains = new JSONArray(hosts);
            JSONObject jsonPostData = new JSONObject();
            jsonPostData.putOpt("domains", domains);
            ByteArrayOutputStream dataBytes = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(dataBytes);
            data = jsonPostData.toString().getBytes("UTF-8");
        } catch (Throwable t) {
            GDTLogger.i(getName() + "packData exception " + t.getMessage());
        }
        return data;
    }

    /* JSON格式
    {
        "unitResults":{"域名":{"endpoints":[{"ip":"IP地址"}]}}
    }
    */
    private void handleResponse(String jsonData) {
        // Empty input, or a reply without a unitResults object, returns silently without reporting
        // anything.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        try {
            // 将返回数据存到缓存中
            JSONObject jsonResp = new JSONObject(jsonData);
            JSONObject unitResults = jsonResp.optJSONObject("unitResults");
            if (unitResults == null) {
                return;
            }
            // Only hosts this strategy asked for are looked up, so extra keys in the reply are
            // ignored. A host with missing data reports its own code (3 no entry, 4 no endpoints,
            // 5 no valid IP) and the loop moves on. A thrown exception instead ends the loop and
            // reports a single parse-failure event.
            for (String host : hosts) {
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                JSONObject unitResult = unitResults.optJSONObject(host);
                if (unitResult == null) {
                    EventReporter.report(990014L, new Pair[]{
                            Pair.create("host", host), Pair.create("errorCode", "3")});
                    continue;
                }
                JSONArray endpoints = unitResult.optJSONArray("endpoints");
                if (JSONUtilStub.isJSONArrayEmpty(endpoints)) {
                    EventReporter.report(990014L, new Pair[]{
                            Pair.create("host", host), Pair.create("errorCode", "4")});
                    continue;
                }
                List<String> ipList = new ArrayList<>();
                for (int i = 0; i < endpoints.length(); i++) {
                    JSONObject endpoint = endpoints.optJSONObject(i);
                    if (endpoint == null) {
                        continue;
                    }
                    String ip = endpoint.optString("ip");
                    // Entries whose ip is not a valid address are dropped. For example, endpoints
                    // [{ip:A},{},{ip:"x"}] with A valid yields a list holding only A, because the
                    // empty object gives an empty string.
                    if (InetAddressUtil.isIpAddress(ip)) {
                        ipList.add(ip);
                    } else {
                        GDTLogger.d(getName() + host + "：result is not IP");
                    }
                }
                if (ipList.isEmpty()) {
                    EventReporter.report(990014L, new Pair[]{
                            Pair.create("host", host), Pair.create("errorCode", "5")});
                    continue;
                }
                // 成功解析到结果
                EventReporter.report(990013L, new Pair[]{Pair.create("host", host)});
                // 把结果放入缓存
                DnsResult dnsResult = DnsResult.create(host, ipList.toArray(new String[0]), DnsConfig.getInstance().getTtl(), 4);
                GDTLogger.i(getName() + String.format(" %s  parse success { %s }", host, dnsResult));
                CacheOperator.getInstance().put(host, dnsResult);
            }
        } catch (Throwable t) {
            EventReporter.report(990015L, new Pair[]{});
            GDTLogger.e(getName(), t);
        }
    }
}
