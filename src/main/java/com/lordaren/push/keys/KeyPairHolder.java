package com.lordaren.push.keys;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 同时持有私钥和公钥的密钥接口。
 */
public interface KeyPairHolder
    extends Key
{
    /**
     * 返回公钥。
     *
     * @return 包含的公钥。
     */
    PublicKey getPublicKey();

    /**
     * 返回私钥。
     *
     * @return 包含的私钥。
     */
    PrivateKey getPrivateKey();
}
