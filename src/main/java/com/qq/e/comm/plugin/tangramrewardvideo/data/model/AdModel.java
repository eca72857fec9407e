/*
 * Plain mutable holder for one ad's state: type, content, unique key and unlock, close, reward and
 * stage flags, all public and set directly; toString prints several of them as labelled lines.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.data.model;

import android.text.TextUtils;

public class AdModel {

  public int type;
  public String content;
  public String uniqueKey;

  @Override
  public String toString() {
    return "isDirectUnlocked:" + directUnlocked
        + ";\nrewardStage:" + rewardStage
        + ";\nstageRewardType:" + stageRewardType
        + ";\nuniqueKey:" + (TextUtils.isEmpty(uniqueKey) ? "" : uniqueKey)
        + ";\ntype:" + type
        + ";\nagainRewardEnabled :" + type
        + ";\ncontent:" + content
        + ";\nextraRewardAdClose:" + extraRewardAdClosed;
  }

  public boolean directUnlocked;
  public boolean closeable;
  public boolean extraRewardAdClosed;
  public boolean rewardEnabled;
  public int rewardStage;
  public int stageRewardType;
}
