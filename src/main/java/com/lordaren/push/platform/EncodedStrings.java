/*
 * Holds string constants built at class load from byte arrays, using the platform default charset.
 * Each field is a separate String instance, so compare the values with equals rather than ==.
 */
package com.lordaren.push.platform;

/**
 * 由字节数组构造的字符串常量。
 */
public final class EncodedStrings {

    /**
     * The byte arrays for encodedStringA and encodedStringC are identical, so the two strings are
     * equal, although they are distinct objects.
     */
    public static final String encodedStringA = new String(new byte[]{116, 109, 101, 115, 101,99});

    public static final String encodedStringB = new String(new byte[]{69, 109, 117, 97,95,65,95});

    public static final String encodedStringC = new String(new byte[]{116, 109, 101, 115, 101,99});

    /**
     * encodedStringD and encodedStringE begin with the same run of bytes. encodedStringF,
     * encodedStringG and encodedStringH share a longer common prefix and differ only in their
     * tails.
     */
    public static final String encodedStringD = new String(new byte[]{84, 77, 69, 83, 101, 99,32,105,110,105,116,32,101,114,114,111,114});

    public static final String encodedStringE = new String(new byte[]{84, 77, 69, 83, 101, 99,32,76,105,98,32,73,110,105,116,32,69,114,114,111,114});

    public static final String encodedStringF = new String(new byte[]{69, 77, 85, 65, 32 , 69, 114, 114, 111, 114, 32,66,101,99,97,117,115,101,32,111,102,32,84,77,69,83,101,99,32,76,105,98});

    public static final String encodedStringG = new String(new byte[]{69, 77, 85, 65, 32 , 69, 114, 114, 111, 114, 32,66,101,99,97,117,115,101,32,111,102,32,73,110,105,116});

    public static final String encodedStringH = new String(new byte[]{69, 77, 85, 65, 32 , 69, 114, 114, 111, 114, 32,66,101,99,97,117,115,101,32,111,102,32,65,102,116,101,114});


    /**
     * encodedStringI and encodedStringJ differ only in their final byte.
     */
    public static final String encodedStringI = new String(new byte[]{117,112,108,111,97,100,95,116,121,112,101,95,49});

    public static final String encodedStringJ = new String(new byte[]{117,112,108,111,97,100,95,116,121,112,101,95,50});

    public static final String encodedStringK = new String(new byte[]{69, 77, 85, 65});

    public static final String encodedStringL = new String(new byte[]{80,111,105,110,116});

    public static final String encodedStringM = new String(new byte[]{115,116,114,80,111,105,110,116,69,110,99,114,121});

    public static final String encodedStringN = new String(new byte[]{84,121,112,101,79,110,101});

    public static final String encodedStringO = new String(new byte[]{84,121,112,101,84,119,111});

    public static final String encodedStringP = new String(new byte[]{115,97,102,101,116,121,46,118,97,108,105,100,97,116,101,46,83,97,102,101,116,121,83,100,107,80,114,111,120,121});
}
