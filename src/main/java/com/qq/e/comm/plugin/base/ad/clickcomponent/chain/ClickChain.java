package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;

import java.util.List;

/**
 * The click chain from one position on: proceed hands the click to the node at this position,
 * which either ends the click or proceeds with the chain from the next position. The cancel state
 * is shared by all positions of one chain.
 */
public class ClickChain {

    private final List<AbsJumpNode> nodes;
    private final int index;
    private final ClickInfo info;
    private final int depth;
    private final CancelState callback;

    /** depth: how many nodes ran before this position. */
    public ClickChain(List<AbsJumpNode> nodes, int index, ClickInfo info, int depth) {
        this(nodes, index, info, depth, new CancelState());
    }

    private ClickChain(List<AbsJumpNode> nodes, int index, ClickInfo info, int depth, CancelState callback) {
        this.nodes = nodes;
        this.index = index;
        this.info = info;
        this.depth = depth;
        this.callback = callback;
    }

    public ClickResult proceed(ClickInfo clickInfo) {
        if (callback.isCanceled()) {
            return canceledResult();
        }
        if (nodes == null || index >= nodes.size()) {
            // No node took the click.
            ClickResult result = new ClickResult(ClickResult.STATUS_UNHANDLED, "no node handled the click", -1);
            result.setClickChainNode(0);
            return result;
        }
        ClickChain next = new ClickChain(nodes, index + 1, clickInfo, depth + 1, callback);
        return nodes.get(index).intercept(next);
    }

    /** Position (1-based) of the node that got this chain: the node that ran last. */
    public int index() {
        return index;
    }

    public int getDepth() {
        return depth;
    }

    public ClickInfo getInfo() {
        return info;
    }

    AbsJumpNode.ChainCallback getCallback() {
        return callback;
    }

    ClickResult canceledResult() {
        ClickResult result = new ClickResult(ClickResult.STATUS_CANCELED, callback.message, callback.errorCode);
        result.setClickChainNode(index);
        return result;
    }

    private static final class CancelState implements AbsJumpNode.ChainCallback {
        private volatile boolean canceled;
        private volatile int errorCode;
        private volatile String message;

        @Override
        public void cancel(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
            this.canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
