package com.qq.e.comm.plugin.base.ad.clickcomponent.stat;

public class ClickComponentStat {
}
