/*
 * A coordinate-pair message: after the inherited TogtMessage fields it writes longitude then
 * latitude as two 8-byte doubles, fromBinary reads them back in that same order, and the id is
 * built from both values.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class MapCoord extends TogtMessage {
    private static final long serialVersionUID = 4405177709338767132L;

    private double lon;
    private double lat;

    /**
     * The id joins the two doubles with a comma using Java's default double text, so lon 116.4 and
     * lat 39.9 give 116.4,39.9.
     */
    @Override
    public String id()
    {
        return getLon() + "," + getLat();
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        buffer.writeDouble(getLon());
        buffer.writeDouble(getLat());

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setLon(buffer.readDouble());
        setLat(buffer.readDouble());

        return this;
    }
}
