package com.qq.e.comm.plugin.privacy;

import android.util.Pair;

import com.lordaren.push.gatherer.GatheredItem;

/**
 * Last handler of the chain: what earlier handlers left undecided is allowed, and a value comes
 * from the gatherer registered for the id, once it is ready.
 */
public class FallbackHandler extends ChainHandler {
    @Override
    public Pair<Boolean, Boolean> evaluateFlag(int eId, boolean isEEncode) {
        return new Pair<>(true, true);
    }

    @Override
    public Pair<Boolean, Object> evaluateValue(int eId, boolean isEEncode) {
        GatheredItem item = PrivacyManager.getInstance().getHandler(eId);
        if (item == null || !item.getReady()) {
            return new Pair<>(false, null);
        }
        return new Pair<>(true, item.getData());
    }
}
