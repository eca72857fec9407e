// Stand-in for the outside SDK class com.tencent.mtt.hippy.adapter.image.HippyImageLoader (no registry serves it): only the members callers use.
package com.tencent.mtt.hippy.adapter.image;

public class HippyImageLoader {
}
