package com.qq.e.tg.rewardAD;

public class TangramRewardADData {
}
