package com.qq.e.tg.ai.cr;

public class CreativeInfoResponse {
}
