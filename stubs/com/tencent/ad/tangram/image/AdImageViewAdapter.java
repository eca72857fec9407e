// Stand-in for the outside SDK class com.tencent.ad.tangram.image.AdImageViewAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.image;

public interface AdImageViewAdapter {
    android.view.View buildImageView(com.tencent.ad.tangram.image.AdImageViewBuilder.Params params);
    void buildImageView(com.tencent.ad.tangram.image.AdImageViewBuilder.Params params, android.view.View view);
}
