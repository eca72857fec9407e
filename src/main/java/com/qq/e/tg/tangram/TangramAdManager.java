package com.qq.e.tg.tangram;

public class TangramAdManager {
}
