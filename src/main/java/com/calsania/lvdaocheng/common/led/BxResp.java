/*
 * Turns a frame parsed by BxDataPack into a reply: the first five payload bytes fill group, cmd,
 * error, r0 and r1, and the rest becomes data; isAck then compares group and cmd with CMD_ACK.
 */
package com.calsania.lvdaocheng.common.led;

import java.util.Arrays;

/**
 * 应答消息
 */
public class BxResp {
    public byte group;
    public byte cmd;
    public byte error;
    public byte[] data;
    public byte r0;
    public byte r1;

    private BxResp() {
    }

    private static BxResp parse(BxDataPack dataPack) {
        BxResp resp = new BxResp();
        resp.group = dataPack.data[0];
        resp.cmd = dataPack.data[1];
        resp.error = dataPack.data[2];
        resp.r0 = dataPack.data[3];
        resp.r1 = dataPack.data[4];
        // The copy starts after those five header bytes and ends at index dataLen.
        resp.data = Arrays.copyOfRange(dataPack.data, 5, dataPack.dataLen + 5 - 5);
        return resp;
    }

    public static BxResp parse(byte[] bytes, int offset) {
        BxDataPack dataPack = BxDataPack.parse(bytes, offset);
        if (dataPack == null) {
            return null;
        }
        return parse(dataPack);
    }

    public boolean isAck() {
        return group == BxCmdCode.CMD_ACK.group
                && cmd == BxCmdCode.CMD_ACK.code;
    }
}
