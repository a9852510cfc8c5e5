/*
 * Holds a list of pixel map coordinates after the inherited DeviceId fields. The list is encoded
 * as a one-byte count followed by each coordinate's own encoding, and decoding rebuilds it the
 * same way.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class MarkPloygon extends DeviceId {
    private static final long serialVersionUID = -8575471564300470441L;

    private List<PixelMapCoord> ploygon;

    /**
     * Synchronized lazy creation, so concurrent first calls share one list instead of each making
     * its own.
     */
    public synchronized List<PixelMapCoord> getPloygon() {
        if(null == ploygon) {
            ploygon = new ArrayList<>();
        }
        return ploygon;
    }

    public void setPloygon(List<PixelMapCoord> ploygon) {
        this.ploygon = ploygon;
    }

    public void addPloygonCoord(PixelMapCoord ploygonCoord) {
        getPloygon().add(ploygonCoord);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        List<PixelMapCoord> list = getPloygon();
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
        // Entries are appended to any list already held, so decoding into a reused instance keeps
        // its earlier coordinates.
        for(int i = 0; i < count; i++) {
            PixelMapCoord coord = new PixelMapCoord();
            coord.fromBinary(buffer, context);
            addPloygonCoord(coord);
        }

        return this;
    }
}
