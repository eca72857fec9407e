package com.qq.e.comm.plugin.base.ad.landingpage.model;

public class AdInfo {
}
