package com.qq.e.comm.pi;

public class IAIDelegate {
    public void startAIDotService(com.qq.e.tg.ai.dot.DotInfoRequest p0, com.qq.e.tg.ai.dot.IDotServiceCallback p1) {}
    public void startCreationService(com.qq.e.tg.ai.cr.CreativeInfoRequest p0, com.qq.e.tg.ai.cr.ICreativeServiceCallback p1) {}
}
