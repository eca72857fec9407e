package com.lordaren.push.binary;

/**
 * Header of a binary image: the identification bytes and its string table.
 */
public interface BinaryHeader {
    // Return info about the object
    byte[] getIdent();
    StringTable getStringTable();
}
