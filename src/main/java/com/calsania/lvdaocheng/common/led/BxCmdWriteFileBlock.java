/*
 * Builds one block of a file write: the header, the file name, a last-block flag, then the block
 * number, length and address as little-endian shorts. These are followed by blockLen bytes of the
 * file's built content, starting at offset blockAddr.
 */
package com.calsania.lvdaocheng.common.led;

public class BxCmdWriteFileBlock extends BxCmd {
    private BxFile file;
    private boolean lastBlock = true;
    private short blockNum = 0x00;
    private short blockLen = 0x00;
    private short blockAddr = 0x00;

    public BxCmdWriteFileBlock(BxFile file, boolean lastBlock, short blockNum, short blockLen, short blockAddr) {
        super(BxCmdCode.CMD_WRITE_FILE.group, BxCmdCode.CMD_WRITE_FILE.code);
        this.file = file;
        this.lastBlock = lastBlock;
        this.blockNum = blockNum;
        this.blockLen = blockLen;
        this.blockAddr = blockAddr;
    }

    @Override
    public byte[] build() {
        BxByteArray array = new BxByteArray();
        array.add(getGroup());
        array.add(getCmd());
        array.add(getReqResp());
        array.add((byte) 0x00);
        array.add((byte) 0x00);

        array.add(file.getFileName());
        // 1 marks the final block of the transfer, 0 any earlier one.
        if (lastBlock) array.add((byte) (0x01));
        else array.add((byte) (0x00));
        array.add(blockNum);                          //block number
        array.add(blockLen);                          //block len
        array.add(blockAddr);                         //block addr

        // blockAddr and blockLen widen to ints here, so a short caps the offset at 32767, and a
        // negative value fails. file.build() runs again for every block.
        array.add(file.build(), blockAddr, blockLen);

        return array.build();
    }
}
