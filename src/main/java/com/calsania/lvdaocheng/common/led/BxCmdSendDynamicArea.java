/*
 * Builds the send-dynamic-area command: the BxCmd header bytes, then the number of areas, then
 * each area's bytes after a two-byte length.
 */
package com.calsania.lvdaocheng.common.led;

import java.util.List;

/**
 * Replaces the given dynamic areas on the board.
 */
public class BxCmdSendDynamicArea extends BxCmd {
    private List<BxArea> areas;

    public BxCmdSendDynamicArea(List<BxArea> areas) {
        super(BxCmdCode.CMD_SEND_DYNAMIC_AREA.group, BxCmdCode.CMD_SEND_DYNAMIC_AREA.code);
        this.areas = areas;
    }

    @Override
    public byte[] build() {
        BxByteArray array = new BxByteArray();
        array.add(getGroup());
        array.add(getCmd());
        array.add(getReqResp());
        array.add((byte) 0x00);
        array.add((byte) 0x00);
        array.add((byte) 0x00);                 // areas to delete first
        // The count is cast to one byte, so it only holds 0 to 255 as written.
        array.add((byte) areas.size());
        for (BxArea area : areas) {
            // Each area is built anew on every call, and its length precedes its bytes so the list
            // can be walked area by area.
            byte[] data = area.build();
            array.add((short) data.length);
            array.add(data);
        }
        return array.build();
    }
}
