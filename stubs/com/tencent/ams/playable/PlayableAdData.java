// Stand-in for the AMS playable-ad SDK's ad data (com.tencent.ams.playable.PlayableAdData).
package com.tencent.ams.playable;

public class PlayableAdData {
    public final String playableId;
    public final String posId;
    public final String playableInfo;
    public final AppInfo appInfo;

    public PlayableAdData(String playableId, String posId, String playableInfo, AppInfo appInfo) {
        this.playableId = playableId;
        this.posId = posId;
        this.playableInfo = playableInfo;
        this.appInfo = appInfo;
    }
}
