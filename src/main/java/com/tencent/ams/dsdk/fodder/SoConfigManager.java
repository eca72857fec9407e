package com.tencent.ams.dsdk.fodder;

public class SoConfigManager {
    public static com.tencent.ams.dsdk.fodder.SoConfigManager getInstance() { return null; }
    public void updateSoConfig() {}
}
