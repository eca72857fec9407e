package com.qq.e.comm.plugin.device;

public class DeviceParams {
}
