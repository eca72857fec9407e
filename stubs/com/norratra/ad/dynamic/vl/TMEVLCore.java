// Stand-in for the VL (vector layout) template engine that VLRenderMgr loads by reflection (a renderer, not part of this source): it draws nothing; made, it counts as ready.
package com.norratra.ad.dynamic.vl;

import com.norratra.ad.vectorlayout.VLRenderView;

public class TMEVLCore implements VLRenderView {
    @Override public void init() {}
    @Override public void bind() {}
    @Override public void render() {}
    @Override public void pause() {}
    @Override public void release() {}
    @Override public void reset() {}
    @Override public boolean isReady() { return true; }
}
