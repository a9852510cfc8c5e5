package com.calsania.lvdaocheng.common.led;

/**
 * Base for a file in the LED protocol; subclasses supply the body bytes through onBuild.
 */
public abstract class BxFile {
    private BxFileType type;
    private int id;
    private int length;

    public BxFile(BxFileType type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Four bytes: the prefix's first byte, then id as three ASCII digits, capped at 99. For
     * example, id 42 gives prefix, '0', '4', '2'.
     */
    public byte[] getFileName() {
        byte[] name = new byte[4];
        name[0] = type.getPrefix().getBytes()[0];
        int id = this.id;
        if (id > 99) {
            id = 99;
        }
        int i0 = id / 100;
        name[1] = (byte) ('0' + i0 % 10);
        id %= 100;
        name[2] = (byte) ('0' + id / 10);
        id %= 10;
        name[3] = (byte) ('0' + id);
        return name;
    }

    /**
     * The bytes go out in a fixed order: type code, four-byte name, length, then the subclass
     * body. The length counts the whole file: these nine bytes and the body.
     */
    public byte[] build() {
        byte[] body = onBuild();
        length = 1 + 4 + 4 + body.length;
        BxByteArray out = new BxByteArray();
        out.add(type.getCode());
        out.add(getFileName());
        out.add(length);
        out.add(body);
        return out.build();
    }

    public abstract byte[] onBuild();
}
