package com.lordaren.push.keys;

import java.security.PublicKey;

/**
 * 椭圆曲线公钥接口。
 */
public interface EcPublicKey
    extends KeyParametersProvider, PublicKey
{
    /**
     * 获取公钥对应的曲线点 Q。
     *
     * @return 公钥点 Q。
     */
    com.lordaren.push.wx.i getQ();
}
