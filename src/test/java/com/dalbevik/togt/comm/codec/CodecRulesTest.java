/*
 * Tests the frame layer and the body parsers of the codec package. MessageHeadParser.pack wraps a
 * body in a header built from context keys such as _id, _code, _ver, _timestamp, _total and
 * _index. Unpack reverses this: it fills a fresh context and sets the remote type and code on the
 * channel found under _channel. The encryption tests show that both the body key and the tamper
 * key depend on the function code carried in the frame. The body tests run
 * SimpleBinaryMessageParser and SimpleJsonMessageParser in both directions, passing the protocol
 * version and the result code through the context.
 */
package com.dalbevik.togt.comm.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.channel.MqttCustomChannel;
import com.dalbevik.togt.comm.vo.ErrorRecord;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;
import com.dalbevik.togt.comm.vo.TimePhaseScheme;
import com.dalbevik.togt.comm.vo.WillMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.CommunicateException;
import org.fenbetor.rock.comm.netty.parser.Message;
import org.fenbetor.rock.comm.netty.parser.SimpleBinaryMessageParser;
import org.fenbetor.rock.comm.netty.parser.SimpleJsonMessageParser;
import org.junit.Test;

/**
 * The frame header codec, body encryption and keys by function code, and the body layouts.
 */
public class CodecRulesTest {

    /**
     * Every header and body call here reads the channel under _channel. On unpack, the receiver's
     * channel takes on the sender's type and code, as headerRoundTrips checks.
     */
    private static Map<String, Object> ctx(MqttCustomChannel channel) {
        Map<String, Object> ctx = new HashMap<>();
        ctx.put("_channel", channel);
        return ctx;
    }

    /**
     * Packs a body as device type 30 with code cfg01, message id 77 and the given function code,
     * so callers vary only the parser and the code.
     */
    private static ByteBuf frame(MessageHeadParser parser, int code, byte[] body) {
        Map<String, Object> ctx = ctx(MiniUtils.createDeviceMqttChannel(30, "cfg01"));
        ctx.put("_id", 77);
        ctx.put("_code", code);
        return parser.pack(Unpooled.wrappedBuffer(body), ctx);
    }

    @Test
    public void headerRoundTrips() {
        MqttCustomChannel sender = MiniUtils.createDeviceMqttChannel(30, "cfg01");
        Map<String, Object> out = ctx(sender);
        out.put("_id", 123456);
        out.put("_code", 20008);
        out.put("_ignoreRespone", true);
        out.put("_ver", "1.1");
        out.put("_timestamp", 1700000000123L);
        out.put("_total", 3);
        out.put("_index", 2);
        // The packed frame is expected to be 29 bytes: a 28-byte header plus the one body byte.
        ByteBuf frame = MessageHeadParser.forBinary().pack(Unpooled.wrappedBuffer(new byte[] { 9 }), out);
        assertEquals(28 + 1, frame.readableBytes());

        MqttCustomChannel receiver = MiniUtils.createDeviceMqttChannel4Server("svr");
        Map<String, Object> in = ctx(receiver);
        // The context holds only the receiver's channel before unpack. Unpack must restore every
        // packed key, add _type binary for this parser, and set the channel's remote type and code
        // to the sender's 30 and cfg01.
        ByteBuf body = MessageHeadParser.forBinary().unpack(frame, in);
        assertArrayEquals(new byte[] { 9 }, ByteBufUtil.getBytes(body));
        assertEquals(123456, in.get("_id"));
        assertEquals(20008, in.get("_code"));
        assertEquals(true, in.get("_ignoreRespone"));
        assertEquals("binary", in.get("_type"));
        assertEquals("1.1", in.get("_ver"));
        assertEquals(1700000000123L, in.get("_timestamp"));
        assertEquals(3, in.get("_total"));
        assertEquals(2, in.get("_index"));
        assertEquals(Short.valueOf((short) 30), receiver.getRemoteType());
        assertEquals("cfg01", receiver.getRemoteCode());
        // Unlike the will frame in willFrameDecodesAsCode10000, this frame leaves the channel not
        // marked as a request.
        assertFalse(receiver.isRequest());
    }

    @Test
    public void frameWithoutFlagBitsPacks() {
        ByteBuf frame = frame(MessageHeadParser.forJson(), 10008, "{}".getBytes(StandardCharsets.UTF_8));
        // A JSON frame packed without encryption has 0 in its second byte; unpack still reads it
        // and reports _type json.
        assertEquals(0, frame.getByte(1));
        Map<String, Object> in = ctx(MiniUtils.createDeviceMqttChannel4Server("svr"));
        MessageHeadParser.forJson().unpack(frame, in);
        assertEquals("json", in.get("_type"));
    }

    @Test
    public void badFramesAreRejected() {
        // A good frame with an empty body is exactly the 28-byte header. The bad inputs are that
        // frame with its first byte changed, the frame cut to 27 bytes, and a two-byte buffer.
        // Each must throw CommunicateException rather than return a body.
        ByteBuf good = frame(MessageHeadParser.forBinary(), 10008, new byte[0]);
        ByteBuf badStart = good.copy();
        badStart.setByte(0, 0x42);
        for (ByteBuf bad : Arrays.asList(badStart, good.copy(0, 27), Unpooled.wrappedBuffer(new byte[] { 0x41, 0x02 }))) {
            try {
                MessageHeadParser.forBinary().unpack(bad, ctx(MiniUtils.createDeviceMqttChannel4Server("svr")));
                fail("a bad frame must be rejected");
            } catch (CommunicateException expected) {
            }
        }
    }

    @Test
    public void willFrameDecodesAsCode10000() {
        // What a server with code "lightSvr" leaves as its will.
        String will = "A@" + MiniUtils.deviceType2String((short) 0) + String.format("%-10.10s", "lightSvr") + "will";
        MqttCustomChannel receiver = MiniUtils.createDeviceMqttChannel(30, "cfg01");
        Map<String, Object> in = ctx(receiver);
        // Unpack recognises this form and reports function code 10000 with _id will. It sets the
        // channel's remote to type 0 and code lightSvr, with the padding stripped, and marks the
        // channel as a request. MessageParser10000 reads the will text from the returned body.
        ByteBuf body = MessageHeadParser.forBinary().unpack(Unpooled.copiedBuffer(will, StandardCharsets.UTF_8), in);
        assertEquals(10000, in.get("_code"));
        assertEquals("will", in.get("_id"));
        assertEquals(Short.valueOf((short) 0), receiver.getRemoteType());
        assertEquals("lightSvr", receiver.getRemoteCode());
        assertTrue(receiver.isRequest());
        WillMessage msg = MessageParser10000.of().unpack(body, in);
        assertEquals("will", msg.getWill());
    }

    @Test
    public void bodyKeyFollowsFunctionCode() {
        MessageHeadParser sender = MessageHeadParser.forBinary();
        // Only the sender turns encryption on; the two interceptors share their first key and
        // differ in their second.
        sender.setEncrypt(true);
        sender.setContentInterceptor(new CryptoContentInterceptor("1111111111111111", "2222222222222222"));
        MessageHeadParser otherCovert = MessageHeadParser.forBinary();
        otherCovert.setContentInterceptor(new CryptoContentInterceptor("1111111111111111", "3333333333333333"));
        byte[] body = "light plan body".getBytes(StandardCharsets.UTF_8);

        // A login travels under the original key, which both ends share.
        ByteBuf login = otherCovert.unpack(frame(sender, 10001, body),
                ctx(MiniUtils.createDeviceMqttChannel4Server("svr")));
        // The receiver holding a different second key still gets the plain login body back,
        // although it never called setEncrypt(true).
        assertArrayEquals(body, ByteBufUtil.getBytes(login));
        // Any other code uses the covert key.
        ByteBuf plan = frame(sender, 10009, body);
        // The encrypted 10009 frame carries 0x22 in its second byte, where the plain JSON frame in
        // frameWithoutFlagBitsPacks carries 0.
        assertEquals(0x22, plan.getByte(1));
        // With the wrong second key, unpack may throw or may return altered bytes. Either outcome
        // passes; only getting the plain body back would fail.
        try {
            ByteBuf wrong = otherCovert.unpack(plan, ctx(MiniUtils.createDeviceMqttChannel4Server("svr")));
            assertFalse(Arrays.equals(body, ByteBufUtil.getBytes(wrong)));
        } catch (RuntimeException expected) {
        }
        // Unless both ends list it as an original code.
        CryptoContentInterceptor listed = new CryptoContentInterceptor("1111111111111111", "2222222222222222");
        // Listing a code as original moves it onto the shared first key. The two lists differ in
        // order and spacing, yet decoding still succeeds.
        listed.setOriginalFuncCode("10003, 10009");
        // Replacing the interceptor keeps the sender's earlier setEncrypt(true).
        sender.setContentInterceptor(listed);
        CryptoContentInterceptor listedToo = new CryptoContentInterceptor("1111111111111111", "3333333333333333");
        listedToo.setOriginalFuncCode("10009,10003");
        otherCovert.setContentInterceptor(listedToo);
        ByteBuf original = otherCovert.unpack(frame(sender, 10009, body), ctx(MiniUtils.createDeviceMqttChannel4Server("svr")));
        assertArrayEquals(body, ByteBufUtil.getBytes(original));
    }

    @Test
    public void tamperKeyFollowsFunctionCode() {
        // TamperKeyGetter picks its key from the frame it is given. Code 10001 and any code listed
        // by setOriginalFuncCode get the original key, other codes get the covert key, and a
        // will-form frame gets the original key. The first argument is null in every call here.
        TamperKeyGetter keys = new TamperKeyGetter();
        keys.setOriginalTamper("orig");
        keys.setCovertTamper("covt");
        keys.setOriginalFuncCode("10003");
        assertEquals("orig", new String(keys.getKey(null, frame(MessageHeadParser.forBinary(), 10001, new byte[0])), StandardCharsets.UTF_8));
        assertEquals("orig", new String(keys.getKey(null, frame(MessageHeadParser.forBinary(), 10003, new byte[0])), StandardCharsets.UTF_8));
        assertEquals("covt", new String(keys.getKey(null, frame(MessageHeadParser.forBinary(), 10009, new byte[0])), StandardCharsets.UTF_8));
        assertEquals("orig", new String(keys.getKey(null, Unpooled.copiedBuffer("A@00svr       will", StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }

    @Test
    public void layoutFollowsProtocolVersion() {
        ErrorRecord r = new ErrorRecord();
        r.setDeviceType((short) 20);
        r.setDeviceNo("sig0000001");
        r.setErrorCode("E1");
        r.setErrorType(3);
        r.setErrorTime(1700000000000L);
        r.setVersion("1.0.2");
        // One parser packs the same record in two layouts, chosen only by _ver in the context; a
        // context without _ver gives the shorter layout.
        SimpleBinaryMessageParser parser = SimpleBinaryMessageParser.of(20011, ErrorRecord.class, 3);

        Map<String, Object> v10 = new HashMap<>();
        Map<String, Object> v11 = new HashMap<>();
        v11.put("_ver", "1.1");
        ByteBuf b10 = parser.pack(r, v10);
        ByteBuf b11 = parser.pack(r, v11);
        // The body packed under version 1.1 is 11 bytes longer than the one packed without a
        // version.
        assertEquals(b10.readableBytes() + 11, b11.readableBytes());

        ErrorRecord got11 = (ErrorRecord) parser.unpack(b11, v11);
        assertEquals("sig0000001", got11.getDeviceNo());
        assertEquals("1.0.2", got11.getVersion());
        // Read back in the shorter layout, the device number is null while the error code
        // survives. By the time unpack returns, the context also holds _result 1 and a one-element
        // _list.
        ErrorRecord got10 = (ErrorRecord) parser.unpack(b10, v10);
        assertNull(got10.getDeviceNo());
        assertEquals("E1", got10.getErrorCode());
        assertEquals(1, v10.get("_result"));
        assertEquals(1, ((List<?>) v10.get("_list")).size());
    }

    @Test
    public void jsonBodyRoundTrips() {
        MapUpdateNotice notice = new MapUpdateNotice();
        notice.setCityCode("120000");
        notice.setUpdatetime(1700000000123L);
        SimpleJsonMessageParser parser = SimpleJsonMessageParser.of(10101, MapUpdateNotice.class, 2);
        // The result 5 placed in the outgoing context is written into the JSON body. It comes back
        // in a fresh context on unpack, together with cityCode and the millisecond update time.
        Map<String, Object> out = ctx(MiniUtils.createVehicleMqttChannel4Server("svr"));
        out.put("_result", 5);
        ByteBuf body = parser.pack(notice, out);
        assertTrue(body.toString(StandardCharsets.UTF_8).contains("\"cityCode\":\"120000\""));
        Map<String, Object> in = new HashMap<>();
        MapUpdateNotice got = (MapUpdateNotice) parser.unpack(body, in);
        assertEquals("120000", got.getCityCode());
        assertEquals(1700000000123L, got.getUpdatetime());
        assertEquals(5, in.get("_result"));
    }

    @Test
    public void replyOfResultAloneDecodesToNull() {
        SimpleBinaryMessageParser parser = SimpleBinaryMessageParser.of(20008, TimePhaseScheme.class, 2);
        Map<String, Object> out = new HashMap<>();
        out.put("_result", 0);
        // The cast selects the pack overload for a message. With a null message only the result is
        // written, as a single byte, and unpacking that byte returns null and sets _result 0.
        ByteBuf body = parser.pack((Message) null, out);
        assertEquals(1, body.readableBytes());
        Map<String, Object> in = new HashMap<>();
        assertNull(parser.unpack(body, in));
        assertEquals(0, in.get("_result"));
    }
}
