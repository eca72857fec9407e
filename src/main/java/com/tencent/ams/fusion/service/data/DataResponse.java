package com.tencent.ams.fusion.service.data;

public class DataResponse {
}
