package com.qq.e.comm.plugin.tangramrewardvideo.controller;

public class TemplateRewardedController extends com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController {
    public TemplateRewardedController() { super((java.lang.String) null); }
    public TemplateRewardedController(java.lang.Object p0) { super((java.lang.String) null); }
}
