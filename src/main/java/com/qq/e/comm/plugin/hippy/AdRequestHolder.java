package com.qq.e.comm.plugin.hippy;

import com.qq.e.comm.constants.LoadAdParams;

/**
 * What the host passed with the load of a native ad that a dynamic view shows.
 */
public class AdRequestHolder {
    private final LoadAdParams loadAdParams;

    public AdRequestHolder(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
    }

    public LoadAdParams getLoadAdParams() {
        return loadAdParams;
    }
}
