/*
 * Base of the display areas. Each subclass writes the shared id and pixel rectangle, plus its own
 * content, into the bytes that BxCmdSendDynamicArea stores after a length.
 */
package com.calsania.lvdaocheng.common.led;

/**
 * A display area: its place on the board (pixels) and the bytes that describe it.
 */
public abstract class BxArea {
    protected byte id;
    protected short x;
    protected short y;
    protected short width;
    protected short height;

    public BxArea(byte id, short x, short y, short width, short height) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public abstract byte[] build();
}
