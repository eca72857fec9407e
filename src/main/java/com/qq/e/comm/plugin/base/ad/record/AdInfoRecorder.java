package com.qq.e.comm.plugin.base.ad.record;

public class AdInfoRecorder {
}
