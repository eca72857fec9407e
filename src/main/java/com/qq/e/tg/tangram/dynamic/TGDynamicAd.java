package com.qq.e.tg.tangram.dynamic;

public class TGDynamicAd {
}
