/*
 * Writes one text area in the layout that BxCmdSendDynamicArea embeds: type, position, size and
 * area id first, then the run and display options, and finally the content after its length.
 */
package com.calsania.lvdaocheng.common.led;

/**
 * A dynamic area showing text right away (image tokens such as \T001lred| included), held until
 * it is replaced.
 */
public class BxAreaDynamic extends BxArea {
    private byte[] content;

    public BxAreaDynamic(byte id, short x, short y, short width, short height, byte[] content) {
        super(id, x, y, width, height);
        // Only the reference is kept, so a null array is not caught until build() reads
        // content.length.
        this.content = content;
    }

    @Override
    public byte[] build() {
        BxByteArray array = new BxByteArray();
        array.add((byte) 0x00);         // area type: text
        array.add(x);
        array.add(y);
        array.add(width);
        array.add(height);
        array.add(id);                  // dynamic area number
        array.add((byte) 0x00);         // line spacing
        array.add((byte) 0x02);         // run mode: hold until replaced
        array.add((short) 0);           // no timeout
        array.add((byte) 0x01);         // display: immediately
        // content.length is an int here, so which BxByteArray add overload writes the count
        // follows from that type.
        array.add(content.length);
        array.add(content);
        return array.build();
    }
}
