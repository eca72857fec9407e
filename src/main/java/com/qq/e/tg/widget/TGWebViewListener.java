package com.qq.e.tg.widget;

public class TGWebViewListener {
}
