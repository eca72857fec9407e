package com.tencent.ams.fusion.service;

public interface Service {
}
