package com.qq.e.comm.plugin.base.ad.clickcomponent.request.callback;

public interface ClickCallback {
}
