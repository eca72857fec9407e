package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.splash.preload.resource.ResourceInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of the ad shown together with a splash order (a joint ad).
 */
public class JoinAdResourceInfo {
    private final List<ResourceInfo> mResources = new ArrayList<>();

    public List<ResourceInfo> getResources() {
        return mResources;
    }
}
