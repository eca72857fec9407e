package com.qq.e.comm.plugin.config;

public class ConfigServiceImpl {
}
