package com.qq.e.comm.plugin.base.ad.clickcomponent.callback;

public class JumpCallback {
}
