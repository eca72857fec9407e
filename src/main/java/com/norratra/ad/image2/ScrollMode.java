/*
 * Six scroll modes, each overriding the two abstract methods to answer isFixed and isRightward, so
 * callers can query these answers instead of comparing constants.
 */
package com.norratra.ad.image2;

public enum ScrollMode {
    /**
     * This is the only constant for which both methods return true.
     */
    FIXED_LEFT {
        @Override
        public final boolean isFixed() {
            return true;
        }

        @Override
        public final boolean isRightward() {
            return true;
        }
    },
    /**
     * Rightward but not fixed; this and FIXED_LEFT are the only rightward modes.
     */
    FIXED_RIGHT {
        @Override
        public final boolean isFixed() {
            return false;
        }

        @Override
        public final boolean isRightward() {
            return true;
        }
    },
    MOVE_LEFT {
        @Override
        public final boolean isFixed() {
            return false;
        }

        @Override
        public final boolean isRightward() {
            return false;
        }
    },
    /**
     * Gives the same answers as MOVE_RIGHT_LEFT_SHAKE (fixed, not rightward), so these two methods
     * alone cannot tell the two apart.
     */
    MOVE_RIGHT {
        @Override
        public final boolean isFixed() {
            return true;
        }

        @Override
        public final boolean isRightward() {
            return false;
        }
    },
    MOVE_RIGHT_LEFT_SHAKE {
        @Override
        public final boolean isFixed() {
            return true;
        }

        @Override
        public final boolean isRightward() {
            return false;
        }
    },
    /**
     * Gives the same answers as MOVE_LEFT: neither fixed nor rightward.
     */
    MOVE_LEFT_RIGHT_SHAKE {
        @Override
        public final boolean isFixed() {
            return false;
        }

        @Override
        public final boolean isRightward() {
            return false;
        }
    };

    public abstract boolean isFixed();

    public abstract boolean isRightward();
}
