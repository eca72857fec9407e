/*
 * Maps an integer index to a string through one lookup method.
 */
package com.lordaren.push.binary;

public interface StringTable {
    String lookup(int index);
}
