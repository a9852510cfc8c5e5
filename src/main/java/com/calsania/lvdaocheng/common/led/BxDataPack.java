/*
 * Wraps a command's bytes into a frame and unwraps received frames. pack() builds header plus
 * data, appends the CRC over both, then escapes every byte and adds the start and end markers.
 * parse() reverses this: it skips the start run, unescapes bytes up to the end marker, and checks
 * the length and the CRC. The data field serves both directions: it holds the command's built
 * bytes when sending and the frame's payload after parsing.
 */
package com.calsania.lvdaocheng.common.led;

import java.util.Arrays;

/**
 * A frame on the serial line: eight 0xA5 start bytes, a 14-byte header (addresses, device type,
 * protocol version, data length), the command's data, a CRC-16 of header and data, and 0x5A at the
 * end. 0xA5, 0xA6, 0x5A and 0x5B inside the frame are escaped.
 */
public class BxDataPack {
    private static final byte START = (byte) 0xA5;
    private static final byte END = (byte) 0x5A;
    private static final int HEADER_LEN = 14;

    public byte[] data;
    public int dataLen;

    public BxDataPack(BxCmd cmd) {
        // build() runs only here, so later changes to the command don't reach this frame.
        this.data = cmd.build();
        this.dataLen = data.length;
    }

    private BxDataPack(byte[] data) {
        this.data = data;
        this.dataLen = data.length;
    }

    public byte[] pack() {
        BxByteArray body = new BxByteArray();
        body.add((short) 0xFFFF);           // destination: any screen
        body.add((short) 0x8000);           // source: this host
        body.add(new byte[]{0, 0, 0});      // reserved
        body.add((byte) 0x00);              // option
        body.add((byte) 0x00);              // check mode: CRC-16
        body.add((byte) 0x00);              // display mode
        body.add((byte) 0xFE);              // device type: any
        body.add((byte) 0x02);              // protocol version
        body.add((short) dataLen);
        body.add(data, 0, dataLen);
        byte[] raw = body.build();
        // The CRC covers header and data before escaping. It is appended to the same builder, and
        // this second build() is what gets escaped below.
        body.add((short) crc16(raw, raw.length));
        raw = body.build();

        // The initial size covers the eight start bytes, the end byte and up to seven escaped
        // bytes.
        BxByteArray frame = new BxByteArray(raw.length + 16);
        for (int i = 0; i < 8; i++) frame.add(START);
        for (byte b : raw) {
            // Each special byte becomes two bytes, so 0xA5 and 0x5A never appear between the start
            // run and the end byte. For example, a data byte 0x5A is sent as 0x5B 0x02.
            if (b == (byte) 0xA5) frame.add(new byte[]{(byte) 0xA6, 0x02});
            else if (b == (byte) 0xA6) frame.add(new byte[]{(byte) 0xA6, 0x01});
            else if (b == (byte) 0x5A) frame.add(new byte[]{(byte) 0x5B, 0x02});
            else if (b == (byte) 0x5B) frame.add(new byte[]{(byte) 0x5B, 0x01});
            else frame.add(b);
        }
        frame.add(END);
        return frame.build();
    }

    /**
     * The first whole frame at or after offset, or null when there is none or its length or CRC is
     * wrong.
     */
    public static BxDataPack parse(byte[] bytes, int offset) {
        // Skip any bytes before the first start byte, then the whole run of start bytes, however
        // long it is.
        int i = offset;
        while (i < bytes.length && bytes[i] != START) i++;
        while (i < bytes.length && bytes[i] == START) i++;
        BxByteArray raw = new BxByteArray();
        for (; i < bytes.length && bytes[i] != END; i++) {
            byte b = bytes[i];
            if ((b == (byte) 0xA6 || b == (byte) 0x5B) && i + 1 < bytes.length) {
                // A second byte of 0x02 restores 0xA5 or 0x5A; any other second byte restores the
                // escape byte itself.
                raw.add((byte) (b == (byte) 0xA6 ? (bytes[++i] == 0x02 ? 0xA5 : 0xA6) : (bytes[++i] == 0x02 ? 0x5A : 0x5B)));
            } else {
                raw.add(b);
            }
        }
        // Returns null when the input ends before an end byte, or when fewer bytes remain than a
        // header plus a CRC.
        if (i >= bytes.length || raw.size() < HEADER_LEN + 2) return null;
        byte[] r = raw.build();
        // The data length is read low byte first from header bytes 12 and 13. For example, 0x05
        // 0x00 means 5 data bytes, so the frame must unescape to 14 + 5 + 2 = 21 bytes.
        int len = (r[12] & 0xFF) | (r[13] & 0xFF) << 8;
        if (HEADER_LEN + len + 2 != r.length) return null;
        // The CRC is also read low byte first and compared with one recomputed over everything
        // before it.
        int crc = (r[r.length - 2] & 0xFF) | (r[r.length - 1] & 0xFF) << 8;
        if (crc != crc16(r, r.length - 2)) return null;
        // Only the payload is kept; the header and the CRC are dropped.
        return new BxDataPack(Arrays.copyOfRange(r, HEADER_LEN, HEADER_LEN + len));
    }

    /** CRC-16 (polynomial 0xA001, start 0). */
    static int crc16(byte[] bytes, int len) {
        // Each byte is XORed into the low bits, then the value is shifted right eight times,
        // XORing the polynomial whenever the bit shifted out is 1. The result is masked to 16
        // bits.
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }
}
