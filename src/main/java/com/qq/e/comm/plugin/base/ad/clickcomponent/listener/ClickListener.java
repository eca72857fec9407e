package com.qq.e.comm.plugin.base.ad.clickcomponent.listener;

public class ClickListener {
}
