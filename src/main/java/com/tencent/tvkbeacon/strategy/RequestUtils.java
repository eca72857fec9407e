package com.tencent.tvkbeacon.strategy;

import com.tencent.tvkbeacon.base.util.LogUtil;
import com.tencent.tvkbeacon.module.StrategyModule;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches the strategy: GET of the configured url, whose JSON object's entries become the
 * strategy's values; on success the module counts as enabled. Without a url nothing is fetched.
 */
public final class RequestUtils implements Runnable {
    private final StrategyModule module;
    private volatile boolean running;
    private volatile boolean prepared;

    public RequestUtils(StrategyModule module) {
        this.module = module;
    }

    public boolean isRunning() {
        return running;
    }

    public void prepare() {
        prepared = true;
    }

    @Override
    public void run() {
        running = true;
        try {
            String url = module.getConfig().getStrategyUrl();
            if (!prepared || url == null || url.isEmpty()) {
                LogUtil.log("[strategy] no strategy url, skip");
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(15_000);
            try {
                if (connection.getResponseCode() != 200) {
                    LogUtil.log("[strategy] http %d", connection.getResponseCode());
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                Map<String, String> values = new HashMap<>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, json.optString(key));
                }
                module.getStrategy().update(values, System.currentTimeMillis());
                module.setEnabled(true);
                LogUtil.log("[strategy] loaded %d values", values.size());
            } finally {
                connection.disconnect();
            }
        } catch (Throwable t) {
            LogUtil.log("[strategy] fetch failed: %s", t.toString());
        } finally {
            running = false;
        }
    }
}
