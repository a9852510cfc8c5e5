/*
 * Builds the frame that opens a file transfer: the command header, a file count fixed at one, then
 * the name taken from the BxFile.
 */
package com.calsania.lvdaocheng.common.led;

public class BxCmdStartWriteFile extends BxCmd {
    private BxFile file;

    public BxCmdStartWriteFile(BxFile file) {
        super(BxCmdCode.CMD_START_WRITE_FILE.group, BxCmdCode.CMD_START_WRITE_FILE.code);
        this.file = file;
    }

    @Override
    public byte[] build() {
        BxByteArray array = new BxByteArray();
        array.add(getGroup());
        array.add(getCmd());
        array.add(getReqResp());
        // Two zero bytes follow the group, command and request/response fields, the same layout
        // the other frame builders here use.
        array.add((byte) 0x00);
        array.add((byte) 0x00);

        array.add((byte) (0x01)); //文件个数

        array.add(file.getFileName());

        return array.build();
    }
}
