package com.qq.e.comm.plugin.tangramrewardvideo.layer;

import android.content.Context;

/**
 * The web layer of the reward page's bottom card.
 */
public class BottomWebLayer extends RewardWebLayer {
    public BottomWebLayer(Context context) {
        super(context);
    }
}
