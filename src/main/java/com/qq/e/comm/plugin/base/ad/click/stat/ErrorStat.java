/*
 * Reports error statistics events through StatTracer, attaching optional error codes and the
 * rhJsVersion looked up for the given position ID.
 */
package com.qq.e.comm.plugin.base.ad.click.stat;

import com.qq.e.comm.plugin.base.ad.model.AdModelManager;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;

/**
 * 打点上报类
 */
public class ErrorStat {
    public static void reportError(int event, String traceId) {
        reportErrorWithSubCode(event, Integer.MAX_VALUE, Integer.MAX_VALUE, traceId);
    }

    public static void reportErrorWithSubCode(int event, int code, int subCode, String posId) {
        StatParams p = new StatParams();
        // Integer.MAX_VALUE marks an absent code, so reportError sends neither error_code nor
        // subErrorCode.
        if (code != Integer.MAX_VALUE) {
            p.put("error_code", code);
        }
        if (subCode != Integer.MAX_VALUE) {
            p.put("subErrorCode", subCode);
        }
        p.put("rhJsVersion", AdModelManager.getInstance().getRhJsVersion(posId));
        StatTracer.trackEvent(event, 0, null, p);
    }
}
