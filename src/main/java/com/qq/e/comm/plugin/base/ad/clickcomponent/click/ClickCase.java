package com.qq.e.comm.plugin.base.ad.clickcomponent.click;

public interface ClickCase {
}
