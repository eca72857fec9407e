package com.qq.e.comm.plugin.tangramrewardvideo.loader.model;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * What the reward ad delegate hands the page router to open a reward page: the ads, who opens the
 * page (object id of the delegate), and the texts and settings the host gave for it.
 */
public class RewardPageParams {
    public LoadAdParams loadAdParams;
    public String posId;
    public String instanceKey;
    public WeakReference<Context> contextRef;
    public int adType;
    /** Object id of the delegate; the page finds it with RewardVideoADDelegateImpl.getInstance. */
    public int objectId;
    public String extraInfo;
    /** The ad to show and the JSON of all ads of the page. */
    public RewardAdData adData;
    public String[] adJsonArray;
    public String leftTopText;
    public String videoUnmetTipsText;
    public String videoHasDoneTipsText;
    public String videoDialogText;
    public String videoConfirmButtonText;
    public String videoCancelButtonText;
    public String pageUnmetTipsText;
    public String pageHasDoneTipsText;
    public String pageDialogText;
    public String pageConfirmButtonText;
    public String pageCancelButtonText;
    public String oneMoreAdTips;
    public int gainRewardTime;
    public Map<String, String> exposurePassThroughInfo;
    public boolean videoVolumeOn;
}
