/*
 * Base of the controller commands. It holds the group and code from BxCmdCode plus the acknowledge
 * flag, which subclasses write at the start of build(), before their own parameters.
 */
package com.calsania.lvdaocheng.common.led;

/**
 * A controller command: group, code and whether the controller answers (reqResp), then the
 * command's own bytes from build().
 */
public abstract class BxCmd {
    private byte group;
    private byte cmd;
    private byte reqResp = 0x01;    // 0x01: the controller acks

    public BxCmd(byte group, byte cmd) {
        this.group = group;
        this.cmd = cmd;
    }

    public byte getGroup() {
        return group;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte getReqResp() {
        return reqResp;
    }

    /**
     * Must be set before the command is wrapped in a BxDataPack, because that constructor calls
     * build() once and keeps the bytes.
     */
    public void setReqResp(byte reqResp) {
        this.reqResp = reqResp;
    }

    public abstract byte[] build();
}
