package com.qq.e.comm.plugin.tangramrewardvideo.layer;

import android.content.Context;

/**
 * The web layer over the reward video (end card / landing page).
 */
public class TopWebLayer extends RewardWebLayer {
    public TopWebLayer(Context context) {
        super(context);
    }
}
