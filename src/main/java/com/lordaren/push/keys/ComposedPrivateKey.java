package com.lordaren.push.keys;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 由多个部分组成的私钥接口。
 */
public interface ComposedPrivateKey
    extends PrivateKey
{
    /**
     * 返回签名用的私钥部分。
     *
     * @return 签名私钥。
     */
    PrivateKey getSignKey();

    /**
     * 返回解密用的私钥部分。
     *
     * @return 解密私钥。
     */
    PrivateKey getDecryptKey();

    /**
     * 返回对应的公钥部分。
     *
     * @return 公钥。
     */
    PublicKey getPublicPart();
}
