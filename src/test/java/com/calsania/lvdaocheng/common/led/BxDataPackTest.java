/*
 * Checks how LED board frames are built and read: BxDataPack wraps a command's bytes into a frame
 * with pack(), and BxDataPack.parse and BxResp.parse read a frame back. A dynamic-area frame is
 * compared with a literal byte list, marker-like bytes in the text are checked to be escaped and
 * restored on parse, a changed or truncated frame is refused, and an acknowledgement is told apart
 * from other frames. The last test reads the countdown text that UsbLightBoardPresenter packs for
 * the light board.
 */
package com.calsania.lvdaocheng.common.led;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.UsbLightBoardPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/**
 * LED board frames: layout of a dynamic-area frame, escaping, CRC check, and the light board's
 * countdown text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxDataPackTest {

    /**
     * Casts each int to a byte, so values such as 0xA5 can be written as they are and become
     * negative signed bytes.
     */
    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    /**
     * One dynamic area at 0,0 sized 96 by 32 that holds the given text, with the req/resp byte
     * fixed at 0x00 so the frame matches the literal bytes below.
     */
    private static byte[] dynamicFrame(byte[] text) {
        BxCmdSendDynamicArea cmd = new BxCmdSendDynamicArea(Collections.<BxArea>singletonList(
                new BxAreaDynamic((byte) 0, (short) 0, (short) 0, (short) 96, (short) 32, text)));
        cmd.setReqResp((byte) 0x00);
        return new BxDataPack(cmd).pack();
    }

    @Test
    public void dynamicAreaFrameHasHeaderCommandAndAreaBytes() {
        byte[] frame = dynamicFrame("AB".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(b(0xA5, 0xA5, 0xA5, 0xA5, 0xA5, 0xA5, 0xA5, 0xA5,
                0xFF, 0xFF, 0x00, 0x80, 0, 0, 0, 0, 0, 0, 0xFE, 0x02, 30, 0,
                0xA3, 0x06, 0x00, 0, 0, 0, 1, 21, 0,
                0x00, 0, 0, 0, 0, 96, 0, 32, 0, 0, 0, 0x02, 0, 0, 0x01, 2, 0, 0, 0, 'A', 'B'),
                Arrays.copyOfRange(frame, 0, 52));
        // With the text "AB" the whole frame is 55 bytes, the 52 compared above plus 3 more, and
        // it ends in 0x5A.
        assertEquals(52 + 2 + 1, frame.length);
        assertEquals((byte) 0x5A, frame[frame.length - 1]);
    }

    @Test
    public void markerBytesAreEscapedAndParsedBackWhileACorruptFrameIsRefused() {
        byte[] text = b(0xA5, 0x5A, 0xA6, 0x5B);
        byte[] frame = dynamicFrame(text);
        // Starts after the eight leading 0xA5 bytes and stops before the final 0x5A, so no byte in
        // between may equal either marker, even though the text consists of marker-like bytes.
        for (int i = 8; i < frame.length - 1; i++) {
            assertTrue(frame[i] != (byte) 0xA5 && frame[i] != (byte) 0x5A);
        }
        BxDataPack pack = BxDataPack.parse(frame, 0);
        // Parsing undoes the escaping: the last four data bytes are the original text.
        assertArrayEquals(text, Arrays.copyOfRange(pack.data, pack.dataLen - 4, pack.dataLen));

        // Flipping one bit in the middle of the frame makes parse return null, and so does a
        // 20-byte prefix of the frame.
        frame[30] ^= 0x01;
        assertNull(BxDataPack.parse(frame, 0));
        assertNull(BxDataPack.parse(Arrays.copyOf(frame, 20), 0));
    }

    @Test
    public void controllerAckIsRecognised() {
        // A minimal command built from the ack group and code plus three zero bytes, so the frame
        // can be packed and recognised as an acknowledgement.
        BxCmd ack = new BxCmd(BxCmdCode.CMD_ACK.group, BxCmdCode.CMD_ACK.code) {
            @Override
            public byte[] build() {
                return b(getGroup(), getCmd(), 0, 0, 0);
            }
        };
        byte[] bytes = new BxDataPack(ack).pack();
        assertTrue(BxResp.parse(bytes, 0).isAck());
        // A dynamic-area frame parses as a response but is not an acknowledgement.
        assertTrue(!BxResp.parse(dynamicFrame(b('x')), 0).isAck());
    }

    @Test
    public void lightBoardShowsArrowsAndTheShortRedCountdown() {
        UsbLightBoardPresenter presenter = new UsbLightBoardPresenter(RuntimeEnvironment.getApplication(), new AimlessDrivingCommonModel());
        BxDataPack pack = BxDataPack.parse(presenter.getUsbByte(0, 2, 5300, 30000), 0);
        // Reads the last 39 data bytes as ASCII: the expected text is four segments of 10, 9, 10
        // and 10 characters.
        String shown = new String(pack.data, pack.dataLen - 39, 39, StandardCharsets.US_ASCII);
        assertEquals("\\T001lred|\\T002gre|\\T002null|\\T002red5|", shown);
        // A second call soon after the first returns null and produces no frame.
        assertNull(presenter.getUsbByte(2, 0, 3000, 3000));     // within 500 ms of the last frame
    }
}
