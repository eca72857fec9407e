package com.lordaren.push.keys;

import java.security.PublicKey;

/**
 * 由多个部分组成的公钥接口。
 */
public interface ComposedPublicKey
    extends PublicKey
{
    /**
     * 返回加密用的公钥部分。
     *
     * @return 加密公钥。
     */
    PublicKey getEncryptKey();

    /**
     * 返回验证用的公钥部分。
     *
     * @return 验证公钥。
     */
    PublicKey getVerifyKey();
}
