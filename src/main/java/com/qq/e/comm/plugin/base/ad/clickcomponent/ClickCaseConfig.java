package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a click case is made of: the click and, optionally, the jump nodes to run instead of the
 * chain JumpNodeFactory builds for the click.
 */
public class ClickCaseConfig {

    private final ClickInfo clickInfo;
    private final List<AbsJumpNode> jumpNodes;

    private ClickCaseConfig(ClickCaseBuilder builder) {
        this.clickInfo = builder.clickInfo;
        this.jumpNodes = Collections.unmodifiableList(new ArrayList<>(builder.jumpNodes));
    }

    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    /** The preset nodes, empty when the factory's chain is used. */
    public List<AbsJumpNode> getJumpNodes() {
        return jumpNodes;
    }

    /** A new single-use case for this config's click. */
    public ClickCase newClickCase() {
        return ClickCaseImpl.create(this, clickInfo);
    }

    public static class ClickCaseBuilder {
        private ClickInfo clickInfo;
        private final List<AbsJumpNode> jumpNodes = new ArrayList<>();

        public ClickCaseBuilder clickInfo(ClickInfo clickInfo) {
            this.clickInfo = clickInfo;
            return this;
        }

        /** Adds a node to run, in the order added. */
        public ClickCaseBuilder addJumpNode(AbsJumpNode node) {
            if (node != null) {
                jumpNodes.add(node);
            }
            return this;
        }

        public ClickCaseConfig build() {
            return new ClickCaseConfig(this);
        }
    }
}
