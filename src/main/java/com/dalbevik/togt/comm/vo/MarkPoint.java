/*
 * A list of marked pixel coordinates sent after the inherited DeviceId fields: a one-byte count,
 * then that many coordinates, each encoded and decoded by PixelMapCoord itself.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class MarkPoint extends DeviceId {
    private static final long serialVersionUID = -8960982179515739186L;

    private List<PixelMapCoord> markPoints;

    /**
     * Creates the list on first use under the object lock, so callers never get null and
     * concurrent first calls see the same list.
     */
    public synchronized List<PixelMapCoord> getMarkPoints() {
        if(null == markPoints) {
            markPoints = new ArrayList<>();
        }
        return markPoints;
    }

    public void setMarkPoints(List<PixelMapCoord> markPoints) {
        this.markPoints = markPoints;
    }

    public void addMarkPoint(PixelMapCoord coord) {
        getMarkPoints().add(coord);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        List<PixelMapCoord> list = getMarkPoints();
        // The count goes before the entries because fromBinary reads it first to know how many
        // coordinates to decode.
        buffer.writeByte(list.size());
        for(PixelMapCoord coord : list) {
            coord.toBinary(buffer, context);
        }

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        int count = buffer.readByte();
        for(int i = 0; i < count; i++) {
            PixelMapCoord coord = new PixelMapCoord();
            coord.fromBinary(buffer, context);
            addMarkPoint(coord);
        }

        return this;
    }
}
