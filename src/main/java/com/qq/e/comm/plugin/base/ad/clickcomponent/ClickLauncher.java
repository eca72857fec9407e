/*
 * Entry points that start an asynchronous click for a click info. Each builds a default config,
 * records a start stat and times the click until the listener fires. startClick only logs and
 * records the cost. startClickWithCallback also passes the result's status, message and error code
 * to a callback from the caller. Both return at once and do nothing when the info is null.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import android.os.SystemClock;

import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickReporter;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.tangram.action.TangramAdActionParams;
import com.qq.e.tg.tangram.action.TangramClickResult;

public class ClickLauncher {

    /**
     * 启动点击
     */
    public static void startClick(ClickInfo info) {
        if (info == null) {
            return;
        }
        ClickCaseConfig config = new ClickCaseConfig.ClickCaseBuilder().clickInfo(info).build();
        // Uptime ignores wall-clock changes, and it is taken before enqueue, so the cost includes
        // the wait in the executor queue.
        final long startTime = SystemClock.uptimeMillis();
        ClickReporter.record(10001L);
        config.newClickCase().enqueue(new ClickListener() {
            @Override
            public void onSuccess(ClickCase click, ClickResult result) {
                GDTLogger.d("click total cost = " + (SystemClock.uptimeMillis() - startTime));
                ClickReporter.recordCost(10002L,
                        SystemClock.uptimeMillis() - startTime);
            }

            @Override
            public void onFailure(ClickCase click, ClickResult result, Exception exception) {
                // ClickCaseImpl always passes a new exception on its failure path, so this is not
                // null for clicks started here.
                exception.printStackTrace();
                ClickReporter.recordCost(10002L,
                        SystemClock.uptimeMillis() - startTime);
            }
        });
    }

    public static void startClickWithCallback(ClickInfo info, final TangramAdActionParams.ClickCallback clickCallback) {
        if (info == null) {
            return;
        }
        ClickCaseConfig config = new ClickCaseConfig.ClickCaseBuilder().clickInfo(info).build();
        final long startTime = SystemClock.uptimeMillis();
        ClickReporter.record(10001L);
        config.newClickCase().enqueue(new ClickListener() {
            @Override
            public void onSuccess(ClickCase click, ClickResult result) {
                GDTLogger.i("click total cost = " + (SystemClock.uptimeMillis() - startTime));
                ClickReporter.recordCost(10002L,
                        SystemClock.uptimeMillis() - startTime);
                // With a null result the caller's callback gets neither onSuccess nor onFail; only
                // the cost is recorded.
                if (clickCallback != null && result != null) {
                    clickCallback.onSuccess(new TangramClickResult(result.getStatus(), result.getMessage(), result.getErrorCode()));
                }
            }

            @Override
            public void onFailure(ClickCase click, ClickResult result, Exception exception) {
                ClickReporter.recordCost(10002L,
                        SystemClock.uptimeMillis() - startTime);
                // Same guard as onSuccess, so a null result gives the caller no failure callback.
                if (clickCallback != null && result != null) {
                    clickCallback.onFail(new TangramClickResult(result.getStatus(), result.getMessage(), result.getErrorCode()));
                }
            }
        });
    }
}
