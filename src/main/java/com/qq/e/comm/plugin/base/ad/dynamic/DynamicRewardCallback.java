package com.qq.e.comm.plugin.base.ad.dynamic;

public class DynamicRewardCallback extends java.lang.String implements java.io.Serializable {
}
