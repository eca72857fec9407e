package com.qq.e.tg.tangram.pointservice;

public class TGAdPointView {
}
