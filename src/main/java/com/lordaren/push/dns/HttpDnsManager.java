/*
 * Resolves a host name to a DomainInfo through an HTTP DNS query, using an in-memory per-host
 * cache first. synFetchDnsWithParams asks readFromCache for a usable entry. On a miss it builds a
 * GET request with an Authorization header from DnsAuth, reads the body as text, parses it with
 * DnsResponseParser and stores a successful parse through saveDomainInfo. Each failing stage
 * returns early with its own DnsResult code. All callers share the single static instance and
 * therefore one cache.
 */
package com.lordaren.push.dns;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.dnsmodel.DnsResult;
import com.lordaren.push.dnsmodel.DomainInfo;
import com.lordaren.push.dnsmodel.IpInfo;
import com.lordaren.push.dnsparser.DnsResponseParser;
import com.lordaren.push.dnsparser.ParseResult;
import com.lordaren.push.dnsutil.DebugSwitch;
import com.lordaren.push.dnsutil.DnsAuth;
import com.lordaren.push.log.PushLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpDnsManager {
    /**
     * Shared singleton that owns the cache, so callers must use getInstance to see the same
     * entries.
     */
    public static final HttpDnsManager instance = new HttpDnsManager();

    /**
     * Read once when the instance is built; when false, cached entries are returned even if their
     * IpInfo reports itself invalid.
     */
    public final boolean ipVerify = FlutterPrefs.getBoolean2("sp_is_ip_verify");
    /**
     * Keyed by the host string exactly as passed in; entries are only removed by readFromCache
     * when they fail its check.
     */
    public Map<String, DomainInfo> domainCache = new HashMap<>();

    public static HttpDnsManager getInstance() {
        return instance;
    }

    /**
     * Returns the entry only if it has an IpInfo that is valid, or any non-null IpInfo when
     * ipVerify is off; otherwise it returns null. For example, with ipVerify true and isValid
     * false, the entry is evicted and null returned, so the next fetch goes to the network.
     */
    public final DomainInfo readFromCache(String host) {
        DomainInfo domainInfo = domainCache.get(host);
        if (domainInfo != null) {
            IpInfo ipInfo = domainInfo.getIpInfo();
            if (ipInfo != null && (ipInfo.isValid() || !ipVerify)) {
                if (DebugSwitch.isDebug()) {
                    PushLog.info("HttpDNS","readFromCache host:" + host + " info: " + ipInfo.getIp());
                }
                return domainInfo;
            } else {
                // A null IpInfo is evicted here whatever ipVerify says.
                domainCache.remove(host);//数据无效时从map中移除
                if (DebugSwitch.isDebug()) {
                    PushLog.info("HttpDNS","readFromCache host:" + host + " ipInfo is null or invalid");
                }
            }
        } else {
            if (DebugSwitch.isDebug()) {
                PushLog.info("HttpDNS","readFromCache host:" + host + " domainInfo is null");
            }
        }
        return null;
    }

    /**
     * A null result is ignored, so it never replaces an existing entry; a non-null one overwrites
     * whatever was stored for the host.
     */
    public final void saveDomainInfo(String host, DomainInfo domainInfo) {
        if (domainInfo == null) {
            return;
        }

        if (DebugSwitch.isDebug()) {
            PushLog.info("HttpDNS","saveDomainInfo host:" + host + " info:" + domainInfo.getIpInfo());
        }
        domainCache.put(host, domainInfo);
    }

    /**
     * Delegates with an empty app key and null app id and extra data, which are what the auth
     * header is then built from.
     */
    public DnsResult synFetchDns(String host) {
        return synFetchDnsWithParams("", null, null, host);
    }

    /**
     * Result codes: 0 for a cache hit or a 200 response, with the parse outcome in parseCode;
     * -1000 when the URL cannot be built; -1001 when no connection could be opened; -1002 when no
     * status was obtained; -1003 when there is no input stream; -1004 when reading the body
     * failed; any other value is the HTTP status itself.
     */
    public DnsResult synFetchDnsWithParams(String appKey, String appId, String xURLData, String host) {
        String url = "";

        DnsResult dnsResult = new DnsResult();
        DomainInfo domainInfo = readFromCache(host);
        if (domainInfo != null) {
            if (domainInfo.getIpInfo() != null) {
                PushLog.error("HttpDNS","synFetchDns readFromCache domainInfo ip=" + domainInfo.getIpInfo().getIp());
            } else {
                PushLog.error("HttpDNS","synFetchDns readFromCache domainInfo" + domainInfo);
            }
            dnsResult.setCode(0);
            dnsResult.setMsg("success");
            dnsResult.setDomainInfo(domainInfo);
            return dnsResult;
        }
        // The same path string is signed by buildAuthHeader and used for the request, so a change
        // to the path must reach both.
        String path = "/api/v2/d?host=" + host + "&format=json";
        url += path;
        String authHeader = DnsAuth.buildAuthHeader(appKey, appId, xURLData, path);

        HttpURLConnection connection = null;
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            PushLog.error("HttpDNS",url + "invalid e:" + e);
            dnsResult.setErrorMessage(url + "invalid"+ e.getMessage());
            e.printStackTrace();
        }
        // u stays null only if the constructor threw, and the catch above has already recorded the
        // message.
        if (u == null) {
            dnsResult.setCode(-1000);
            dnsResult.setMsg("");
            return dnsResult;
        }
        try {
            connection = (HttpURLConnection) u.openConnection();
        } catch (IOException e) {
            PushLog.error("HttpDNS",url + "" + e);
            dnsResult.setErrorMessage(url + e.getMessage());
            e.printStackTrace();
        }
        if (connection == null) {
            PushLog.error("HttpDNS","synFetchDns connection null");
            dnsResult.setCode(-1001);
            dnsResult.setMsg("打开链接出错");
            return dnsResult;
        }
        // Connecting may wait up to 5 s and each read up to 3 s. A timeout surfaces as an
        // IOException in the calls below.
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(3 * 1000);
        connection.addRequestProperty("Authorization", authHeader);

        // -1 means no status was obtained. getResponseCode can also return -1 for a reply it
        // cannot read, and that case takes the same -1002 branch.
        int code = -1;
        try {
            connection.setRequestMethod("GET");
            connection.connect();
            code = connection.getResponseCode();
        } catch (IOException e) {
            PushLog.error("HttpDNS",url + "" + e);
            dnsResult.setErrorMessage(url + e.getMessage());
        }

        PushLog.error("HttpDNS","synFetchDns code " + code);
        if (code == -1) {
            dnsResult.setCode(-1002);
            dnsResult.setMsg("");
            return dnsResult;
        }

        // Only status 200 reads the body; any other status, for example 404, is copied into code,
        // and msg becomes "404".
        if (code == 200) {
            InputStream inputStream = null;
            try {
                inputStream = connection.getInputStream();
            } catch (Exception e) {
                PushLog.error("HttpDNS",url + "" + e);
                dnsResult.setErrorMessage(url + e.getMessage());
            }
            if (inputStream == null) {
                dnsResult.setCode(-1003);
                dnsResult.setMsg("");
                return dnsResult;
            }

            // Chunks of up to 1024 bytes are each turned into a String with the platform default
            // charset and appended in order.
            byte[] buffer = new byte[1024];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            int length = -1;
            StringBuilder sb = new StringBuilder();
            try {
                while ((length = bufferedInputStream.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, length));
                }
            } catch (Exception e) {
                PushLog.error("HttpDNS",url + "" + e);
                dnsResult.setErrorMessage(url + e.getMessage());
                // Clearing sb tells the check below that the read failed, and any partial text is
                // dropped.
                sb = null;
            }

            if (sb == null) {
                PushLog.error("HttpDNS","synFetchDns sb null");
                dnsResult.setCode(-1004);
                dnsResult.setMsg("读取数据出错");
                return dnsResult;

            } else {
                PushLog.error("HttpDNS","synFetchDns sb " + sb.toString());
                //解析结果
                ParseResult<DomainInfo> parseResult = DnsResponseParser.parse(sb.toString());
                // Only a parse code of 0 is cached, yet the result reports code 0 either way.
                // Callers must check parseCode to tell usable data from a failed parse.
                if (parseResult.getCode() == 0) {
                    saveDomainInfo(host, parseResult.getData());
                }
                dnsResult.setCode(0);
                dnsResult.setParseCode(parseResult.getCode());
                dnsResult.setMsg(parseResult.getMsg());
                dnsResult.setDomainInfo(parseResult.getData());
            }
        } else {
            dnsResult.setCode(code);
            dnsResult.setMsg("" + code);
        }
        return dnsResult;
    }

}
