/*
 * Maps each command to its group and code bytes. The int arguments are narrowed to bytes, so
 * values above 0x7F keep their bits but become negative: 0xA3 becomes -93.
 */
package com.calsania.lvdaocheng.common.led;

/**
 * Command group and code of each controller command.
 */
public enum BxCmdCode {
    CMD_ACK(0xA0, 0x00),
    CMD_START_WRITE_FILE(0xA1, 0x05),
    CMD_WRITE_FILE(0xA1, 0x06),
    CMD_SYSTEM_CLOCK_CORRECT(0xA2, 0x03),
    CMD_SEND_DYNAMIC_AREA(0xA3, 0x06);

    public final byte group;
    public final byte code;

    BxCmdCode(int group, int code) {
        this.group = (byte) group;
        this.code = (byte) code;
    }
}
