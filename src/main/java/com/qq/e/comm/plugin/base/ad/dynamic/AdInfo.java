package com.qq.e.comm.plugin.base.ad.dynamic;

public class AdInfo extends com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.AdInfo {
}
