package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

public interface WebViewExtProvider {
}
