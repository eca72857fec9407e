package com.qq.e.comm.plugin.click;

public class ClickInfo extends java.lang.Object {
}
