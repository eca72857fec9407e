package com.qq.e.comm.plugin.base.media.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view the SDK loads ad images into.
 */
public class MediaImageView extends ImageView {
    public MediaImageView(Context context) {
        super(context);
    }
}
