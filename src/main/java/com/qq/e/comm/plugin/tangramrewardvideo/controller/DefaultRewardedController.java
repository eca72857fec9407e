package com.qq.e.comm.plugin.tangramrewardvideo.controller;

public class DefaultRewardedController extends com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController {
}
