package com.qq.e.comm.plugin.base.ad.clickcomponent.constant;

/**
 * Values the click chain reports in its results.
 */
public final class ClickConstants {

    private ClickConstants() {
    }

    /** What the node that ended the click did (ClickResult.getResultType()). */
    public static final class ResultType {
        /** The node opened something for the click (a page, an app, a download): the user left the ad. */
        public static final int JUMPED = 1;

        private ResultType() {
        }
    }
}
