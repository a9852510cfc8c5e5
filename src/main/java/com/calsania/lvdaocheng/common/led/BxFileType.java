/*
 * Lists the controller's file kinds, each with a name prefix letter and a type code byte, both
 * read through the getters. For example, PLAYLIST gives "L" and 0x01.
 */
package com.calsania.lvdaocheng.common.led;

/**
 * Kinds of controller files: the name prefix and the type code written before the file.
 */
public enum BxFileType {
    PROGRAM("P", (byte) 0x00),
    PLAYLIST("L", (byte) 0x01),
    FONT("F", (byte) 0x02);

    private final String prefix;
    private final byte code;

    BxFileType(String prefix, byte code) {
        this.prefix = prefix;
        this.code = code;
    }

    public String getPrefix() {
        return prefix;
    }

    public byte getCode() {
        return code;
    }
}
