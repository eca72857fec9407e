package com.qq.e.comm.plugin.base.ad.landingpage;

public class LandingPageView {
}
