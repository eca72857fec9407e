package com.qq.e.tg.rewardAD;

public class TangramRewardADListener {
}
