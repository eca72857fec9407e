package com.qq.e.comm.plugin.base.ad.pointservice;

public class LoadListener {
}
