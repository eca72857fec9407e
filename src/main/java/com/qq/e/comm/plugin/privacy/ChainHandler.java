/*
 * Base for a chain of responsibility that answers two kinds of queries about an id: whether it is
 * allowed and what value it has. Each handler tries its own evaluate method first. A Pair whose
 * first is true means the handler has decided, and its second is the answer. Otherwise, or if
 * evaluation throws, the query passes to the parent. A handler with no parent reports a stat event
 * and returns null or false.
 */
package com.qq.e.comm.plugin.privacy;

import android.util.Pair;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.util.GDTLogger;

public abstract class ChainHandler {
    /**
     * Next handler to consult when this one does not decide; null marks the end of the chain.
     */
    private ChainHandler parent;

    public abstract Pair<Boolean, Boolean> evaluateFlag(int eId, boolean isEEncode) throws Throwable;

    public abstract Pair<Boolean, Object> evaluateValue(int eId, boolean isEEncode) throws Throwable;

    public void setParent(ChainHandler parentHandler) {
        parent = parentHandler;
    }

    /**
     * Errors from evaluateValue are logged and treated as undecided, so a throwing handler does
     * not stop the walk up the chain.
     */
    public Object queryValue(int eId, boolean isEEncode) {
        try {
            // 自己消化
            Pair<Boolean, Object> result = evaluateValue(eId, isEEncode);
            if (result != null && result.first != null && result.first) {
                return result.second;
            }
        } catch (Throwable error) {
            GDTLogger.e(error.getMessage());
        }
        // 这里要加非空判断
        if (parent != null) {
            return parent.queryValue(eId, isEEncode);
        } else {
            reportError(80102, eId);
            return null;
        }
    }

    public ChainHandler getParent() {
        return parent;
    }

    public boolean isAllowed(int eId, boolean isEEncode) {
        try {
            // 自己消化
            Pair<Boolean, Boolean> result = evaluateFlag(eId, isEEncode);
            // A decided result with a null second is treated as undecided and passed on to the
            // parent.
            if (result != null && result.first != null && result.first) {
                if (result.second != null) {
                    return result.second.booleanValue();
                }
            }
        } catch (Throwable error) {
            GDTLogger.e(error.getMessage());
        }
        if (parent != null) {
            return parent.isAllowed(eId, isEEncode);
        } else {
            reportError(80101, eId);
            return false; // 保守起见，没有 handler 时，返回 false
        }
    }

    /**
     * Sends errorCode as the event code and puts the eId under the key error_code; value queries
     * use 80102 and flag queries 80101.
     */
    public void reportError(int errorCode, int eId) {
        StatEvent e = new StatEvent();
        StatParams params = new StatParams();
        params.put("error_code", eId);
        StatTracer.trackEvent(errorCode, 0, e, params);
    }
}
