/*
 * Builds a new cipher with no key for a type code: 1 gives DES, 3 gives AES, and any other value,
 * 2 included, gives null; callers must call setEncryKey before use.
 */
package com.lordaren.fireeye.lib.base.protocol.mqq.sdet.server.encry;

public class EncryFactory {

    private static DESEnDeCrypter getDESEnDeCrypter() {
        return new DESEnDeCrypter();
    }

    private static AESEnDeCrypter getAESEnDeCrypter() {
        return new AESEnDeCrypter();
    }

    /**
     * @return null for error/none otherwise for encry
     */
    public static EncryInterface getEncryInterface(int encryType) {
        EncryInterface encry = null;
        switch (encryType) {
            case 1: {
                encry = getDESEnDeCrypter();
            }
            break;
            case 3: {
                encry = getAESEnDeCrypter();
            }
            break;
            default:
                break;
        }
        return encry;
    }
}
