/*
 * Generates 56-byte private keys, derives public values and computes shared secrets as
 * little-endian 56-byte values. generatePrivateKey fills and clamps a key. generatePublicKey goes
 * through Ed448's fixed-base multiplication, and computeSharedSecret runs a Montgomery ladder
 * (scalarMult) on a peer's public value. decodeScalar applies the same bit clamping as
 * generatePrivateKey, so keys from either path decode alike. Field values are int arrays that
 * FieldElement creates afresh in each call, so no state is shared between calls.
 */
package com.lordaren.push.crypto;

import com.lordaren.push.curve.Ed448;
import com.lordaren.push.util.ByteUtils;

import java.security.SecureRandom;

public abstract class X448 {
    /**
     * Holds no state and serves here only as the first argument to Ed448.scalarMultBaseYZ.
     */
    public static class Holder {
        public static final Holder INSTANCE = new Holder();

        public static Holder getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The result bytes are written even when false is returned, so callers must check the result
     * before using sharedSecret.
     */
    public static boolean computeSharedSecret(byte[] privateKey, int privateKeyOffset, byte[] publicKey, int publicKeyOffset, byte[] sharedSecret, int sharedSecretOffset) {
        scalarMult(privateKey, privateKeyOffset, publicKey, publicKeyOffset, sharedSecret, sharedSecretOffset);
        // an all-zero shared secret is rejected
        return !ByteUtils.isAllZero(sharedSecret, sharedSecretOffset, 56);
    }

    public static int decodeInt(byte[] k, int i) {
        // Reads four bytes little-endian, so bytes 01 02 03 04 give 0x04030201. The top byte needs
        // no mask because shifting it left by 24 pushes its sign-extended bits out of the int.
        return (k[i] & 255) | ((k[i + 1] & 255) << 8) | ((k[i + 2] & 255) << 16) | (k[i + 3] << 24);
    }

    public static void decodeScalar(byte[] k, int i, int[] n) {
        for (int j = 0; j < 14; j++) {
            n[j] = decodeInt(k, (j * 4) + i);
        }
        // Clears scalar bits 0 and 1 and sets bit 447, which is bit 31 of the last of the 14 words
        // covering 56 bytes; a first byte of 0x07 thus becomes 0x04.
        n[0] = n[0] & -4;
        n[13] = n[13] | Integer.MIN_VALUE;
    }

    public static void generatePrivateKey(SecureRandom encryptionRandom, byte[] privateKey) {
        // privateKey needs at least 56 bytes, and the two masks match those in decodeScalar.
        encryptionRandom.nextBytes(privateKey);
        privateKey[0] = (byte) (privateKey[0] & -4);
        privateKey[55] = (byte) (privateKey[55] | 0x80);
    }

    public static void generatePublicKey(byte[] privateKey, int privateKeyOffset, byte[] publicKey, int publicKeyOffset) {
        scalarMultBase(privateKey, privateKeyOffset, publicKey, publicKeyOffset);
    }

    // doubles the projective point (x, z) in place
    public static void pointDouble(int[] x, int[] z) {
        int[] t0 = FieldElement.create();
        int[] t1 = FieldElement.create();
        FieldElement.add(x, z, t0);
        FieldElement.sub(x, z, t1);
        FieldElement.sqr(t0, t0);
        FieldElement.sqr(t1, t1);
        // x must take the product of the two squares before t0 is overwritten by their difference
        // on the next line.
        FieldElement.mul(t0, t1, x);
        FieldElement.sub(t0, t1, t0);
        FieldElement.mulInt(t0, 39082, z);
        FieldElement.add(z, t1, z);
        FieldElement.mul(z, t0, z);
    }

    public static void scalarMult(byte[] k, int kOff, byte[] u, int uOff, byte[] out, int outOff) {
        int[] n = new int[14];
        decodeScalar(k, kOff, n);
        int[] x1 = FieldElement.create();
        FieldElement.decode(u, uOff, x1);
        int[] x2 = FieldElement.create();
        FieldElement.copy(x1, 0, x2, 0);
        int[] z2 = FieldElement.create();
        z2[0] = 1;
        int[] x3 = FieldElement.create();
        x3[0] = 1;
        int[] z3 = FieldElement.create();
        int[] t1 = FieldElement.create();
        int[] t2 = FieldElement.create();
        int pos = 447;
        int bit = 1;
        // Montgomery ladder over the scalar bits
        while (true) {
            FieldElement.add(x3, z3, t1);
            FieldElement.sub(x3, z3, x3);
            FieldElement.add(x2, z2, z3);
            FieldElement.sub(x2, z2, x2);
            FieldElement.mul(t1, x2, t1);
            FieldElement.mul(x3, z3, x3);
            FieldElement.sqr(z3, z3);
            FieldElement.sqr(x2, x2);
            FieldElement.sub(z3, x2, t2);
            FieldElement.mulInt(t2, 39082, z2);
            FieldElement.add(z2, x2, z2);
            FieldElement.mul(z2, t2, z2);
            FieldElement.mul(x2, z3, x2);
            FieldElement.sub(t1, x3, z3);
            FieldElement.add(t1, x3, x3);
            FieldElement.sqr(x3, x3);
            FieldElement.sqr(z3, z3);
            FieldElement.mul(z3, x1, z3);
            pos--;
            // bit keeps the previous scalar bit, so XOR with the current one swaps only when
            // consecutive bits differ, deferring each swap to the next pass. Bit 1 is always clear
            // after decodeScalar, so on the final pass, with pos at 1, the swap only settles the
            // one pending from bit 2.
            int k_t = 1 & (n[pos >>> 5] >>> (pos & 31));
            bit ^= k_t;
            FieldElement.cswap(bit, x2, x3);
            FieldElement.cswap(bit, z2, z3);
            if (pos >= 2) {
                bit = k_t;
            } else {
                break;
            }
        }
        // the two lowest scalar bits are handled by doubling
        for (int i = 0; i < 2; i++) {
            pointDouble(x2, z2);
        }
        // Divides x2 by z2 through the inverse to get the affine value, and normalizes it before
        // encoding.
        FieldElement.inv(z2, z2);
        FieldElement.mul(x2, z2, x2);
        FieldElement.normalize(x2);
        FieldElement.encode(x2, out, outOff);
    }

    public static void scalarMultBase(byte[] d, int off, byte[] out, int outOff) {
        int[] y = FieldElement.create();
        int[] z = FieldElement.create();
        Ed448.scalarMultBaseYZ(Holder.getInstance(), d, off, y, z);
        // The encoded result is (z / y) squared, computed from the y and z that Ed448 returns.
        FieldElement.inv(y, y);
        FieldElement.mul(y, z, y);
        FieldElement.sqr(y, y);
        FieldElement.normalize(y);
        FieldElement.encode(y, out, outOff);
    }
}
