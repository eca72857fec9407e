package com.qq.e.comm.plugin.base.ad.clickcomponent.landing.data;

public class DynamicPageDataLoader extends java.lang.Object {
}
