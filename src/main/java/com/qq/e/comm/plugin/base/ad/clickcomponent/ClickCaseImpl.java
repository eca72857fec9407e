/*
 * Runs one click through a chain of jump nodes on a background executor and reports the outcome to
 * an optional listener. A case is built by create from a config and click info, and it may be
 * started only once, through enqueue or execute; a second start throws. The worker task stamps the
 * click time. runChain then reports a start event, uses the config's own nodes when that list is
 * non-empty or else a list built by JumpNodeFactory, and hands the list to a ClickChain that
 * starts at index 0. After the chain returns, the task calls the listener, reports the elapsed
 * time, may tell the ad info that the click finished, and flushes trace stats.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.ClickChain;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

public class ClickCaseImpl implements ClickCase {

    private final ClickCaseConfig config;
    private final ClickInfo info;
    /**
     * Becomes true under the instance lock before any task is submitted, so a case never runs
     * twice.
     */
    private volatile boolean executed;

    private ClickCaseImpl(ClickCaseConfig config, ClickInfo info) {
        this.config = config;
        this.info = info;
    }

    @Override
    public void enqueue(ClickListener clickListener) {
        // The check and the set share one lock, so two threads racing to start the case cannot
        // both pass. The task is submitted after the lock is released.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Current click case already executed");
            }
            executed = true;
        }
        ExecutorHolder.getExecutor().execute(new ClickTask(clickListener));
    }

    @Override
    public void execute() {
        // Still asynchronous, and it uses up the one allowed start; the result is dropped because
        // there is no listener.
        enqueue(null);
    }

    public static ClickCaseImpl create(ClickCaseConfig config, ClickInfo info) {
        return new ClickCaseImpl(config, info);
    }

    /**
     * Runs on the calling thread, which is the executor thread when ClickTask calls it. The nodes
     * are put into a new list, so the chain never holds the config's own list object.
     */
    private ClickResult runChain() {
        List<AbsJumpNode> jumpNodeList = new ArrayList<>();
        // 点击开始上报 133015/133014
        reportClickStart();
        // 构建点击责任链
        if (null != config.getJumpNodes() && config.getJumpNodes().size() > 0) {
            // This code is reported when the config supplies nodes; the else branch reports 133003
            // instead.
            ClickEventReporter.report(133002, info);
            jumpNodeList.addAll(config.getJumpNodes());
        } else {
            ClickEventReporter.report(133003, info);
            jumpNodeList.addAll(JumpNodeFactory.createJumpNodes(info));
        }
        // 处理责任链
        return new ClickChain(jumpNodeList, 0, info, 0).proceed(info);
    }

    public static ClickInfo getInfo(ClickCaseImpl instance) {
        return instance.info;
    }

    /**
     * Runs the whole chain on every call, so each call repeats all node work and reports.
     */
    public static ClickResult getResult(ClickCaseImpl instance) {
        return instance.runChain();
    }

    /**
     * With no info, no ad info or no package name, it reports failure -5 with -5001 and returns.
     * Otherwise it reports 133014 when the network type's perm value is zero or below or the
     * package is not installed, and 133015 when neither holds.
     */
    private void reportClickStart() {
        if (info == null || info.getAdInfo() == null || info.getAdInfo().getPackageName() == null) {
            ClickEventReporter.reportFailure(info, -5,
                    "unknown",
                    -5001);
            return;
        }
        String pkg = info.getAdInfo().getPackageName();
        if (GDTADManager.getInstance().getDeviceStatus().getNetworkType()
                .getPermValue() <= 0 || !AppUtil.isAppInstalled(pkg)) {
            ClickEventReporter.report(133014,
                    info);
        } else {
            ClickEventReporter.report(133015,
                    info);
        }
    }

    public final class ClickTask implements Runnable {

        private ClickListener clickListener;

        public ClickTask(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void run() {
            // Wall-clock start, used both as the stored click time and as the base for the
            // reported cost.
            long start = System.currentTimeMillis();
            //如果不符合真实点击，则先上报一个error事件
            if (!ClickValidator.isValidClick()
                    && !ClickValidator.isValidClickFor(ClickCaseImpl.getInfo(ClickCaseImpl.this))) {
                ClickEventReporter.reportWithStatus(4000000,
                        ClickCaseImpl.getInfo(ClickCaseImpl.this),
                        -1,
                        -1);
            }
            if (ClickCaseImpl.getInfo(ClickCaseImpl.this) != null) {
                ClickCaseImpl.getInfo(ClickCaseImpl.this).setClickTime(start);
            }
            ClickResult result = ClickCaseImpl.getResult(ClickCaseImpl.this);
            if (clickListener != null) {
                // A null result or status 2 goes to onFailure with a new "Canceled" exception; any
                // other status, such as 0 or 1, counts as success.
                if (result != null && result.getStatus() != 2) {
                    clickListener.onSuccess(ClickCaseImpl.this, result);
                } else {
                    clickListener.onFailure(ClickCaseImpl.this, result, new IllegalStateException("Canceled"));
                }
            }
            // Measured after the listener callbacks return, so the cost includes validation, the
            // chain and the callbacks.
            ClickEventReporter.reportCost(133004,
                    ClickCaseImpl.getInfo(ClickCaseImpl.this),
                    System.currentTimeMillis() - start);
            // The ad info is notified only when the info does not report the click as already
            // handled.
            if (ClickCaseImpl.getInfo(ClickCaseImpl.this) != null
                    && ClickCaseImpl.getInfo(ClickCaseImpl.this).getAdInfo() != null
                    && !ClickCaseImpl.getInfo(ClickCaseImpl.this).isHandled()) {
                ClickCaseImpl.getInfo(ClickCaseImpl.this).getAdInfo().notifyClickFinished();
            }
            StatTracer.instantReport(
                    ClickCaseImpl.getInfo(ClickCaseImpl.this) == null ? null
                            : ClickCaseImpl.getInfo(ClickCaseImpl.this).getTraceId());
        }
    }
}
