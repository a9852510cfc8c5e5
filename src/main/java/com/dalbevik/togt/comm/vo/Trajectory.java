/*
 * Carries a trajectory: a numeric code and an ordered list of map points. After the parent header,
 * the encoding holds the code byte, a one-byte point count and each point's own encoding. Decoding
 * rebuilds the list by appending points in wire order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;
import org.fenbetor.rock.core.util.CoreUtil;

/**
 * 轨迹数据
 *
 */
public class Trajectory extends TogtMessage {
    private static final long serialVersionUID = -8296725770993885872L;
    private int code;//轨迹编码
    private List<MapPoint> points;//轨迹点集合

    @Override
    public String id() {
        // The message id is the trajectory code as text, so a code of 7 gives "7".
        return CoreUtil.toString(getCode());
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The list is created on first access, so encoding an empty trajectory writes a count of 0.
     */
    public List<MapPoint> getPoints() {
        if (points == null) {
            points = new ArrayList<>();
        }
        return points;
    }

    public void setPoints(List<MapPoint> points) {
        this.points = points;
    }

    public void addPoint(MapPoint point) {
        getPoints().add(point);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        // Code and point count are one byte each. They are read back unsigned on decoding, so each
        // ranges from 0 to 255.
        buf.writeByte(getCode());
        List<MapPoint> points = getPoints();
        // A list of 300 points writes a count byte of 44 but writes all 300 point bodies.
        buf.writeByte(points.size());
        for (MapPoint point : points) {
            point.toBinary(buf, messageContext);
        }
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        setCode(buf.readUnsignedByte());
        int amount = buf.readUnsignedByte();
        MapPoint point;
        for (int i = 0; i < amount; i++) {
            point = new MapPoint();
            // Each point reads its own fields from the buffer, leaving it at the start of the next
            // point.
            point.fromBinary(buf, messageContext);
            // Points are appended to any list already present.
            addPoint(point);
        }
        return this;
    }


}
