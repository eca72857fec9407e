package com.qq.e.comm.plugin.base.ad.dynamic;

public class LandingPageData {
}
