package com.tencent.ams.fusion.service.config;

public class ConfigService {
}
