/*
 * Checks two parts of the channel package with JUnit. The first part is how MqttCustomChannel
 * instances built by MiniUtils turn send flags into MQTT topic strings and parse them back. The
 * second is how the terminal channel mappings admit or refuse incoming messages. Each admission
 * case builds three things: a server-side channel naming the sending terminal (from), a context
 * holding only the message timestamp (ctx), and an optional LoginMessage (login). It then reads
 * the result of check and any reply check left in the context. A mapping instance remembers
 * earlier logins, so the order of check calls within one test matters.
 */
package com.dalbevik.togt.comm.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.vo.LoginMessage;
import com.dalbevik.togt.comm.vo.LoginResultMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Topic mapping of the channels and the admission rules of the terminal mappings.
 */
public class ChannelRulesTest {

    @Test
    public void vehicleTopicsRoundTrip() {
        // A vehicle channel merged with a light publish flag yields a topic whose segments are the
        // light kind, area id, crossing number and send flag, as the expected string shows.
        MqttCustomChannel ch = MiniUtils.mergeVehicleSendFlag(MiniUtils.createVehicleMqttChannel(50, "v1"),
                VehicleSendFlag.ofLightPublish("00A01B", "C0001"));
        String topic = ch.toTopic();
        assertEquals("/dalbevik/togt/light/00A01B/C0001/publish", topic);

        // A fresh channel with the same parameters parses the topic back, so the flag read from it
        // must match every field that was put in.
        MqttCustomChannel back = MiniUtils.createVehicleMqttChannel(50, "v1");
        back.fromTopic(topic);
        VehicleSendFlag flag = MiniUtils.getVehicleSendFlag(back);
        assertEquals(VehicleSendFlag.FlagType.LIGHT, flag.getType());
        assertEquals("00A01B", flag.getAreaId());
        assertEquals("C0001", flag.getCrossingNo());
        assertEquals(SendFlag.PUBLISH, flag.getSendFlag());

        // Reusing back shows that fromTopic replaces the earlier flag. A car topic puts its third
        // segment into the city code, and a crossing segment of all sets isAllCrossing instead of
        // a crossing number.
        back.fromTopic("/dalbevik/togt/car/120000/all/report");
        flag = MiniUtils.getVehicleSendFlag(back);
        assertEquals("120000", flag.getCityCode());
        assertTrue(flag.isAllCrossing());
        assertEquals(SendFlag.REPORT, flag.getSendFlag());
    }

    @Test
    public void deviceTopicsBySide() {
        // On the server side, will and receive topics name the remote terminal, here type 10 and
        // code dev1. Once the remote type is null, the publish topic falls back to the server's
        // own code followed by all.
        MqttCustomChannel server = MiniUtils.createDeviceMqttChannel4Server("svr");
        server.setRemoteType((short) 10);
        server.setRemoteCode("dev1");
        assertEquals("/dalbevik/togt/dev/10/dev1/will", MiniUtils.mergeSendFlag(server, SendFlag.WILL).toTopic());
        assertEquals("/dalbevik/togt/dev/10/dev1/receive", MiniUtils.mergeSendFlag(server, SendFlag.RECEIVE).toTopic());
        server.setRemoteType(null);
        assertEquals("/dalbevik/togt/svr/all/publish", MiniUtils.mergeSendFlag(server, SendFlag.PUBLISH).toTopic());

        // On the client side, the will topic uses the client's own type and code. The receive
        // topic uses the remote server's code in both positions, as svr/svr shows.
        MqttCustomChannel client = MiniUtils.createDeviceMqttChannel(10, "dev1");
        assertEquals("/dalbevik/togt/dev/10/dev1/will", MiniUtils.mergeSendFlag(client, SendFlag.WILL).toTopic());
        client.setRemoteType((short) 0);
        client.setRemoteCode("svr");
        assertEquals("/dalbevik/togt/svr/svr/receive", MiniUtils.mergeSendFlag(client, SendFlag.RECEIVE).toTopic());
    }

    /**
     * Builds a channel as the server sees it, with the given type and code set as the remote
     * terminal whose message is being checked.
     */
    private static CustomChannel from(int type, String code) {
        MqttCustomChannel ch = MiniUtils.createDeviceMqttChannel4Server("svr");
        ch.setRemoteType((short) type);
        ch.setRemoteCode(code);
        return ch;
    }

    /**
     * Holds only _timestamp, the value the mappings compare against their expire setting to judge
     * a message's age.
     */
    private static Map<String, Object> ctx(long ts) {
        Map<String, Object> ctx = new HashMap<>();
        ctx.put("_timestamp", ts);
        return ctx;
    }

    private static LoginMessage login(String no) {
        LoginMessage m = new LoginMessage();
        m.setDeviceNo(no);
        return m;
    }

    @Test
    public void deviceServerAdmitsLoggedInDevicesOnly() {
        TogtTerminalChannelMapping4DeviceServer mapping = new TogtTerminalChannelMapping4DeviceServer();
        long now = System.currentTimeMillis();
        // Type 30 is refused even with a login, and dev1 is refused a 10009 before it has logged
        // in. After the 10001 login, the same mapping admits dev1's 10009 without a message.
        assertFalse(mapping.check(10001, from(30, "mobile"), ctx(now), login("mobile")));
        assertFalse(mapping.check(10009, from(10, "dev1"), ctx(now), null));
        assertTrue(mapping.check(10001, from(10, "dev1"), ctx(now), login("dev1")));
        assertTrue(mapping.check(10009, from(10, "dev1"), ctx(now), null));

        // With a checker that refuses every terminal, check returns false. It leaves a
        // LoginResultMessage with result 2 under _directRespone and the reply code 20001 under
        // _code.
        mapping.setTerminalChecker(t -> false);
        Map<String, Object> refused = ctx(now);
        assertFalse(mapping.check(10001, from(10, "dev2"), refused, login("dev2")));
        assertEquals(2, ((LoginResultMessage) refused.get("_directRespone")).getResult());
        assertEquals(20001, refused.get("_code"));
    }

    @Test
    public void overloadAndExpiryAreAnsweredOrDropped() {
        TogtTerminalChannelMapping4DeviceServer mapping = new TogtTerminalChannelMapping4DeviceServer();
        // A max count of 1 lets dev1 log in; dev2 is then refused with a direct reply of result 4.
        mapping.setMaxCount(1);
        mapping.setExpire(10);
        long now = System.currentTimeMillis();
        assertTrue(mapping.check(10001, from(10, "dev1"), ctx(now), login("dev1")));
        Map<String, Object> full = ctx(now);
        assertFalse(mapping.check(10001, from(10, "dev2"), full, login("dev2")));
        assertEquals(4, ((LoginResultMessage) full.get("_directRespone")).getResult());

        // A message stamped 60000 ms before now is past the expire of 10, so even the logged-in
        // dev1 gets a reply of result 6.
        Map<String, Object> old = ctx(now - 60000);
        assertFalse(mapping.check(10001, from(10, "dev1"), old, login("dev1")));
        assertEquals(6, ((LoginResultMessage) old.get("_directRespone")).getResult());

        // A vehicle processes expired messages anyway; a light server drops them.
        TogtTerminalChannelMapping4VehicheMobile vehicle = new TogtTerminalChannelMapping4VehicheMobile();
        vehicle.setExpire(10);
        assertTrue(vehicle.check(10101, from(0, "svr"), ctx(now - 60000), null));
        TogtTerminalChannelMapping4LightServer light = new TogtTerminalChannelMapping4LightServer();
        light.setExpire(10);
        Map<String, Object> dropped = ctx(now - 60000);
        // The light server refuses the expired message but leaves nothing under _directRespone,
        // unlike the device server above.
        assertFalse(light.check(10009, from(10, "dev1"), dropped, null));
        assertNull(dropped.get("_directRespone"));
    }
}
