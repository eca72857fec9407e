package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class AppConfigGetter {
}
