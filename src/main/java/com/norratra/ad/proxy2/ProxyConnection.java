package com.norratra.ad.proxy2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Connection for a media URL that has a proxy entry: the request (method, timeouts, headers) is
 * sent to the entry's local address and the response is read from there.
 */
public final class ProxyConnection extends HttpURLConnection {

    private final ProxyEntry entry;
    private HttpURLConnection target;

    public ProxyConnection(URL url, ProxyEntry entry) {
        super(url);
        this.entry = entry;
    }

    private HttpURLConnection target() throws IOException {
        if (target == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(entry.proxyUrl).openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod(getRequestMethod());
            connection.setConnectTimeout(getConnectTimeout());
            connection.setReadTimeout(getReadTimeout());
            for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            target = connection;
        }
        return target;
    }

    @Override
    public void connect() throws IOException {
        target().connect();
        connected = true;
    }

    @Override
    public void disconnect() {
        if (target != null) {
            target.disconnect();
        }
    }

    @Override
    public boolean usingProxy() {
        return true;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return target().getInputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return target().getResponseCode();
    }

    @Override
    public String getHeaderField(String name) {
        try {
            return target().getHeaderField(name);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getHeaderFieldKey(int n) {
        try {
            return target().getHeaderFieldKey(n);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getHeaderField(int n) {
        try {
            return target().getHeaderField(n);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            return target().getHeaderFields();
        } catch (IOException e) {
            return super.getHeaderFields();
        }
    }
}
