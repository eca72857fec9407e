package com.qq.e.comm.plugin.tangramrewardvideo.dynamic.model;

public class RewardError {
}
