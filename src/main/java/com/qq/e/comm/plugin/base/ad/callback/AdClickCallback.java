package com.qq.e.comm.plugin.base.ad.callback;

public interface AdClickCallback {
}
