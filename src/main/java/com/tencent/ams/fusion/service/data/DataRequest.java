package com.tencent.ams.fusion.service.data;

public interface DataRequest {
}
