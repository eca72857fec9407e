package com.qq.e.comm.plugin.base.ad.clickcomponent.chain;

public interface ClickCase {
}
