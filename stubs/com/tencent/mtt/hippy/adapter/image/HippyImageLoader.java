// Stand-in for the Hippy engine's image loader (outside code, not part of this source): the host fetches images for pages and answers through the callback.
package com.tencent.mtt.hippy.adapter.image;

public abstract class HippyImageLoader {
    public interface Callback {
        void onRequestSuccess(HippyDrawable drawable);

        void onRequestFail(Throwable error, String message);
    }

    public abstract void fetchImage(String uri, Callback callback, Object param);
}
