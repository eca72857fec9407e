package com.lordaren.push.crypto

/**
 * Decrypts and checks the music app's auth answer. This build holds no key for it: decrypt
 * answers null (nothing is decoded) and verify refuses, so an auth answer is never accepted.
 */
object AuthCrypto {
    @JvmStatic
    fun decrypt(encrypted: String?): String? = null

    @JvmStatic
    fun verify(sign: String?, nonce: String?): Boolean = false
}
