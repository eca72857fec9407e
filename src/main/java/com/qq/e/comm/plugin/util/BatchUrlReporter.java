package com.qq.e.comm.plugin.util;

public class BatchUrlReporter {
}
