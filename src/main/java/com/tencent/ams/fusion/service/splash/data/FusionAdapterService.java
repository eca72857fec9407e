package com.tencent.ams.fusion.service.splash.data;

import com.tencent.ams.fusion.service.Service;

/**
 * What the fusion splash SDK asks of the host's ad SDK.
 */
public interface FusionAdapterService extends Service {
    /**
     * Reports an ad event with its fields (keys and values paired by index) to the host's ad report.
     *
     * @return whether the report was taken
     */
    boolean reportDp3(int event, String[] keys, String[] values);
}
