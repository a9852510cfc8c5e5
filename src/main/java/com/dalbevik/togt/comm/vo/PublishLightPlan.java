/*
 * Extends DeviceWorkmode with a publish time, a road name, a longitude and latitude, and a list of
 * timed phase schemes. After the parent's fields it writes the time with the timestamp helper, the
 * road as a fixed twelve-character field, and the two coordinates as 8-byte doubles. It then
 * writes a one-byte scheme count and each TimePhaseScheme, and fromBinary reads everything in that
 * same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class PublishLightPlan extends DeviceWorkmode {
    private static final long serialVersionUID = -1961515910674128364L;

    private long publishTime;
    private String road;
    /**
     * These coordinates are plain fields of this class rather than a MapCoord, and they are
     * written inline without any id.
     */
    private double lon;
    private double lat;
    private List<TimePhaseScheme> phaseSchemes;

    public long getPublishTime() {
        return publishTime;
    }
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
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

    /**
     * Lazily creates the list so callers can add schemes without setting one first.
     */
    public List<TimePhaseScheme> getPhaseSchemes() {
        if(null == this.phaseSchemes) {
            this.phaseSchemes = new ArrayList<TimePhaseScheme>();
        }
        return this.phaseSchemes;
    }

    public void setPhaseSchemes(List<TimePhaseScheme> phaseSchemes) {
        this.phaseSchemes = phaseSchemes;
    }

    public void addPhaseScheme(TimePhaseScheme plan) {
        getPhaseSchemes().add(plan);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        NettyUtil.writeTimestamp(buffer, getPublishTime());
        NettyUtil.writeChars(buffer, getRoad(), 12);
        buffer.writeDouble(getLon());
        buffer.writeDouble(getLat());

        List<TimePhaseScheme> list = getPhaseSchemes();
        buffer.writeByte(list.size());
        for(TimePhaseScheme plan : list) {
            plan.toBinary(buffer, context);
        }

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setPublishTime(NettyUtil.readTimestamp(buffer));
        setRoad(NettyUtil.readChars(buffer, 12, true));
        setLon(buffer.readDouble());
        setLat(buffer.readDouble());

        // Schemes are appended to the existing list, so decoding into an instance that already
        // holds schemes keeps the old ones ahead of the new.
        int count = buffer.readByte();
        for(int i = 0; i < count; i++) {
            TimePhaseScheme plan = new TimePhaseScheme();
            plan.fromBinary(buffer, context);
            addPhaseScheme(plan);
        }

        return this;
    }
}
