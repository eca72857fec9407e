// Stand-in for the outside SDK class com.tencent.ad.tangram.image.AdImageViewAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.image;

public interface AdImageViewAdapter {
    android.view.View buildImageView(com.tencent.ad.tangram.image.AdImageViewBuilder.Params p0);
    void buildImageView(com.tencent.ad.tangram.image.AdImageViewBuilder.Params p0, android.view.View p1);
}
