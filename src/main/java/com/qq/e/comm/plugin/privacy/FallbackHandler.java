package com.qq.e.comm.plugin.privacy;

public class FallbackHandler extends com.qq.e.comm.plugin.privacy.ChainHandler {
}
