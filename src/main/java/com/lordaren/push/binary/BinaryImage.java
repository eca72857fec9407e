package com.lordaren.push.binary;

public interface BinaryImage {
    /**
     * Four leading bytes that every image must start with.
     */
    byte[] magic = new byte[] {0x7f, 0x45, 0x4c, 0x46}; // \177ELF
    BinaryHeader getHeader(); // Get image header
}
