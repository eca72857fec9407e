package com.tencent.ams.fusion.service.data;

public class DataRequestHandler<T0,T1> {
}
