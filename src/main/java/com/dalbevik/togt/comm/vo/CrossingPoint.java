/*
 * Wraps a loop point: a sequence code, a 12-character owner and a MapPoint that supplies the
 * coordinates, the extension text and the id. The coordinate and ext accessors delegate to the
 * point, which point() creates on first use, so setting lon before any point exists creates one.
 * After the inherited TogtMessage fields, the wire form is one code byte, the owner, then the
 * MapPoint's own encoding, read back in the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 03--收到区域列表对应的子区域 -- car
 *
 */
public class CrossingPoint extends TogtMessage {
    private static final long serialVersionUID = -3173502051532076205L;

    // -------------------------------------------------------------------------------
    /**
     * 序号
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 归属人
     */
    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    /**
     * 线圈的点
     */
    private MapPoint point;

    @Override
    public String id() {
        return point().id();
    }

    /**
     * Synchronized lazy creation keeps concurrent first callers on a single MapPoint.
     * point(MapPoint) replaces it, after which id, lon, lat and ext read from the new point.
     */
    public synchronized MapPoint point() {
        if (point == null) {
            point = new MapPoint();
        }
        return point;
    }

    public void point(MapPoint point) {
        this.point = point;
    }

    public double getLon() {
        return point().getLon();
    }

    public void setLon(double lon) {
        point().setLon(lon);
    }

    public double getLat() {
        return point().getLat();
    }

    public void setLat(double lat) {
        point().setLat(lat);
    }

    public String getExt() {
        return point().getExt();
    }

    public void setExt(String ext) {
        point().setExt(ext);
    }
    // -------------------------------------------------------------------------------

    @Override
    public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
        super.toBinary(out, context);

        out.writeByte(getCode());
        NettyUtil.writeChars(out, getOwner(), 12);

        point().toBinary(out, context);

        return out;
    }

    @Override
    public Message fromBinary(ByteBuf in, Map<String, Object> context) {
        super.fromBinary(in, context);

        setCode(in.readByte());
        setOwner(NettyUtil.readChars(in, 12));

        // Decodes into the existing point, creating it if absent, rather than replacing it with a
        // new one.
        point().fromBinary(in, context);

        return this;
    }
}
