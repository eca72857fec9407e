package com.lordaren.push.crypto;

/**
 * Decryption of vendor push payloads. The cipher and key of the vendor channel are not part of
 * this build, so payloads stay undecoded: decrypt refuses and the caller reports the message as
 * unreadable.
 */
public class PushCrypto {
    public static byte[] decrypt(byte[] data) throws Exception {
        throw new UnsupportedOperationException("push payload cipher not available");
    }
}
