/*
 * Describes a map area: its id, city code, topic, a boundary polygon of MapCoord points and a list
 * of Crossing entries. The id is kept as an AreaId object and exposed both as that object and as
 * its string form; the string form also serves as this message's id(). Encoding writes the id as a
 * 6-wide field, then the two texts, then each list as a count followed by every element's own
 * encoding. The polygon count takes one byte and the crossing count two.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class MapArea extends TogtMessage {

	private static final long serialVersionUID = -279827562270454759L;

	private AreaId areaId;

    private String cityCode;

    private String areaTopic;

    private List<MapCoord> areaPolygon;

    private List<Crossing> crossings;

    @Override
    public String id() {
    	return this.getAreaId();
	}

	public AreaId areaId() {
		return areaId;
	}

	public void areaId(AreaId areaId) {
		this.areaId = areaId;
	}

	public String getAreaId() {
    	// Returns null when no AreaId has been set, so id() is null for a fresh area.
    	return (null==this.areaId)?null:this.areaId.id();
    }

    public void setAreaId(String areaId) {
    	this.areaId = AreaId.from(areaId);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaTopic() {
        return areaTopic;
    }

    public void setAreaTopic(String areaTopic) {
        this.areaTopic = areaTopic;
    }

    /**
     * Both list getters create an empty list on first use under the instance lock, so toBinary on
     * a fresh area writes zero counts.
     */
    public synchronized List<MapCoord> getAreaPolygon() {
        if (this.areaPolygon == null) {
            this.areaPolygon = new ArrayList<>();
        }
        return areaPolygon;
    }

    public void setAreaPolygon(List<MapCoord> areaPolygon) {
        this.areaPolygon = areaPolygon;
    }
    
    public void addAreaMapCoord(MapCoord areaMapCoord) {
    	this.getAreaPolygon().add(areaMapCoord);
    }

    public synchronized List<Crossing> getCrossings() {
        if (this.crossings == null) {
            this.crossings = new ArrayList<>();
        }
        return crossings;
    }

    public void setCrossings(List<Crossing> crossings) {
        this.crossings = crossings;
    }

    public void addCrossing(Crossing crossing) {
        this.getCrossings().add(crossing);
    }
    
    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        NettyUtil.writeChars(buff, this.getAreaId(), 6);
        NettyUtil.writeVarchar(buff, this.getCityCode());
        NettyUtil.writeVarchar(buff, this.getAreaTopic());
        List<MapCoord> mapCoords = this.getAreaPolygon();
        // Only the low 8 bits of the size are written, and decoding reads them as a signed byte,
        // so polygons of up to 127 points round-trip. The crossing count below uses a short
        // instead.
        buff.writeByte(mapCoords.size());
        for (MapCoord areaMapCoord : mapCoords) {
            areaMapCoord.toBinary(buff, context);
        }
        List<Crossing> crossings = this.getCrossings();
        buff.writeShort(crossings.size());
        for (Crossing crossing : crossings) {
            crossing.toBinary(buff, context);
        }
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        // The lists are appended to, not replaced, so decoding into an area that already holds
        // points or crossings adds to them.
        this.setAreaId(NettyUtil.readChars(buff, 6));
        this.setCityCode(NettyUtil.readVarchar(buff));
        this.setAreaTopic(NettyUtil.readVarchar(buff));
        byte areaMapCoordSize = buff.readByte();
        for (byte i = 0; i < areaMapCoordSize; i++) {
            MapCoord areaMapCoord = new MapCoord();
            areaMapCoord.fromBinary(buff, context);
            this.addAreaMapCoord(areaMapCoord);
        }
        short crossingSize = buff.readShort();
        for (int i = 0; i < crossingSize; i++) {
            Crossing crossing = new Crossing();
            crossing.fromBinary(buff, context);
            this.addCrossing(crossing);
        }
        return this;
    }

	/**
	 * Returns true for every MapArea, whatever its contents.
	 */
	@Override
	public boolean loose() {
		return true;
	}
}
