package com.qq.e.tg.rewardAD;

import com.qq.e.comm.adevent.ADEvent;

/**
 * An event of a reward ad: the delegate that sent it travels with the parameters.
 */
public class RewardAdEvent extends ADEvent {
    private final Object source;

    public RewardAdEvent(int type, Object source, Object[] paras) {
        super(type, paras);
        this.source = source;
    }

    public RewardAdEvent(int type, Object source, Object para) {
        super(type, para == null ? new Object[0] : new Object[] {para});
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
