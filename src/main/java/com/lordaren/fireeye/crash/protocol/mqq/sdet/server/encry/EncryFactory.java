/*
 * Returns a new crypter with no key set for an encryption code: DES for Constant.TYPE_ENCRY_DES
 * and AES for TYPE_ENCRY_AES_CS.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import com.lordaren.fireeye.crash.protocol.mqq.sdet.util.Constant;

public class EncryFactory {
    private static AESEnDeCrypter getAESEnDeCrypter() {
        return new AESEnDeCrypter();
    }

    private static DESEnDeCrypter getDESEnDeCrypter() {
        return new DESEnDeCrypter();
    }

    public static EncryInterface getEncryInterface(int type) {
        if (type == Constant.TYPE_ENCRY_DES) {
            return getDESEnDeCrypter();
        } else if (type == Constant.TYPE_ENCRY_AES_CS) {
            return getAESEnDeCrypter();
        }
        // Every other code, including TYPE_ENCRY_NONE and TYPE_ENCRY_SAX, gives null.
        return null;
    }

}
