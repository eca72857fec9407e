/*
 * Singleton entry point for privacy queries. Its constructor loads the policy string from
 * SwitchConfig and chains DeviceInfoHandler, PrivacyPolicyHandler and FallbackHandler in that
 * order. The typed getters run a query through that chain and coerce the result, substituting a
 * default when the type does not match. It also holds a map of GatheredItem by type, set from
 * outside.
 */
package com.qq.e.comm.plugin.privacy;

import android.util.Pair;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.privacy.PrivacyUtil;
import com.lordaren.push.gatherer.GatheredItem;

import java.util.Map;
import java.util.Random;

public class PrivacyManager {
    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static PrivacyManager instance;
    private String policyList;
    private HandlerChain chain;
    private Map<Integer, GatheredItem> handlers;

    private PrivacyManager() {
        loadPolicy();
        chain = new HandlerChain();
        chain.addHandler(new DeviceInfoHandler());
        chain.addHandler(new PrivacyPolicyHandler());
        chain.addHandler(new FallbackHandler());
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                // 双重检查
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so the policy can be reloaded after construction; PrivacyPolicyHandler reads it on
     * each check.
     */
    public void loadPolicy() {
        policyList = SwitchConfig.getString(null, "privacyPolicyList", null);
    }

    public String getPolicy() {
        return policyList;
    }

    public String getDeviceIdentity() {
        return PrivacyUtil.getDefaultPolicy();
    }

    // 按千分比概率上报
    public boolean shouldReport() {
        // The rate is out of 1000. With rate 25, nextInt gives 0 to 999 and 25 of those values
        // pass, about 2.5%. A rate of 0 never reports, and 1000 or more always does.
        int rate = SwitchConfig.getInt("reportGathererDeviceInfoRate", 0);
        Random random = new Random();
        int nextInt = random.nextInt(1000);
        return nextInt < rate;
    }

    public String getStringValue(int eId, boolean isEEncode) {
        Object value = chain.queryValue(eId, isEEncode);
        if (value instanceof String) {
            return (String) value;
        } else {
            return "";
        }
    }

    /**
     * Each half defaults to 0 separately: a value Pair(1080, "x") gives (1080, 0), and a non-Pair
     * gives (0, 0).
     */
    public Pair<Integer, Integer> getIntPair(int eId, boolean isEEncode) {
        Object value = chain.queryValue(eId, isEEncode);
        if (value instanceof Pair) {
            Pair pair = (Pair) value;
            int width = 0;
            int height = 0;
            Object first = pair.first;
            if (first instanceof Integer) {
                width = (Integer) first;
            }
            Object second = pair.second;
            if (second instanceof Integer) {
                height = (Integer) second;
            }
            return new Pair<>(width, height);
        } else {
            return new Pair<>(0, 0);
        }
    }

    public void setHandlers(Map<Integer, GatheredItem> handlers) {
        this.handlers = handlers;
    }

    public GatheredItem getHandler(int type) {
        if (handlers == null) {
            return null;
        }
        return handlers.get(type);
    }

    public boolean checkAllowed(int value, boolean isEEncode) {
        return chain.checkAllowed(value, isEEncode);
    }

    /**
     * A null result from an exhausted chain falls back to defValue, as does any non-Integer.
     */
    public int getIntOrDefault(int eId, boolean isEEncode, int defValue) {
        Object value = chain.queryValue(eId, isEEncode);
        return value instanceof Integer ? (int) value : defValue;
    }
    public boolean getBooleanOrDefault(int eId, boolean isEEncode, boolean defValue) {
        Object value = chain.queryValue(eId, isEEncode);
        return value instanceof Boolean ? (boolean) value : defValue;
    }
}
