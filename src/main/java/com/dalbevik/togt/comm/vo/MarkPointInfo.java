/*
 * Bundles an image identifier with two lists of pixel coordinates, a polygon and a set of marked
 * points. toBinary writes the inherited fields, then the identifier as a variable-length string,
 * then each list as a one-byte count followed by its entries; fromBinary reads them in exactly
 * that order. Both lists are created lazily, so callers can add entries without setting a list
 * first.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class MarkPointInfo extends TogtMessage{
    private static final long serialVersionUID = -8960982179515739186L;

    private String imgId;
    private List<PixelMapCoord> ploygon;
    private List<PixelMapCoord> markPoints;

    /**
     * The id is the simple class name, so every instance reports the same id regardless of its
     * contents.
     */
    @Override
    public String id() {
        return getClass().getSimpleName();
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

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

        NettyUtil.writeVarchar(buffer, getImgId());

        // The polygon goes before the marked points; the reader has no tag to tell the two lists
        // apart, only their order.
        List<PixelMapCoord> list = getPloygon();
        buffer.writeByte(list.size());
        for(PixelMapCoord coord : list) {
            coord.toBinary(buffer, context);
        }

        list = getMarkPoints();
        buffer.writeByte(list.size());
        for(PixelMapCoord coord : list) {
            coord.toBinary(buffer, context);
        }

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setImgId(NettyUtil.readVarchar(buffer));

        // Each count says how many PixelMapCoord entries follow, and the entries are appended to
        // any list the instance already holds.
        int count = buffer.readByte();
        for(int i = 0; i < count; i++) {
            PixelMapCoord coord = new PixelMapCoord();
            coord.fromBinary(buffer, context);
            addPloygonCoord(coord);
        }

        count = buffer.readByte();
        for(int i = 0; i < count; i++) {
            PixelMapCoord coord = new PixelMapCoord();
            coord.fromBinary(buffer, context);
            addMarkPoint(coord);
        }

        return this;
    }
}
