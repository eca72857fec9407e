package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The files an interactive splash order needs for its interaction (gesture art, easter egg pages).
 */
public class InteractiveResourceInfo {
    private final List<ResourceInfo> mResources = new ArrayList<>();

    public List<ResourceInfo> getResources() {
        return mResources;
    }
}
