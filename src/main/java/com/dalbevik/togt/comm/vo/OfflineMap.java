/*
 * Represents a whole map: a version string, a map time, a city survey and a list of areas. The
 * city getters and setters all delegate to a lazily created CitySurvey, and the message id is that
 * survey's id. Encoding writes the version, the time, the survey, then a four-byte area count and
 * each area. The version is also placed in the shared context under map_version before the nested
 * parts are handled. Area lookups binary-search the list, so it must be sorted with sortMapArea
 * after areas are added.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class OfflineMap extends TogtMessage {
    private static final long serialVersionUID = 6922655295323206781L;

    private String mapVer;
    private long mapTime;
    private CitySurvey citySurvey;

    private List<MapArea> areas;

    @Override
    public String id() {
        return citySurvey().id();
    }

    public String getMapVer() {
        return mapVer;
    }

    public void setMapVer(String mapVer) {
        this.mapVer = mapVer;
    }

    public long getMapTime() {
        return mapTime;
    }

    public void setMapTime(long mapTime) {
        this.mapTime = mapTime;
    }

    /**
     * Creates the survey on first use under the lock, so the delegating accessors below never see
     * null.
     */
    public synchronized CitySurvey citySurvey() {
        if(null == citySurvey) {
            citySurvey = new CitySurvey();
        }
        return citySurvey;
    }

    public void citySurvey(CitySurvey citySurvey) {
        this.citySurvey = citySurvey;
    }

    public String getCityCode() {
        return citySurvey().getCityCode();
    }

    public void setCityCode(String cityCode) {
        citySurvey().setCityCode(cityCode);
    }

    public String getCityName() {
        return citySurvey().getCityName();
    }

    public void setCityName(String cityName) {
        citySurvey().setCityName(cityName);
    }

    public int getAreaLength() {
        return citySurvey().getAreaLength();
    }

    public void setAreaLength(int areaLength) {
        citySurvey().setAreaLength(areaLength);
    }

    public List<MapCoord> getCityPloygon() {
        return citySurvey().getCityPloygon();
    }

    public void setCityPloygon(List<MapCoord> cityPloygon) {
        citySurvey().setCityPloygon(cityPloygon);
    }

    public boolean hasCityPloygon() {
        return citySurvey().hasCityPloygon();
    }

    public void addCityMapCoord(MapCoord coord) {
        citySurvey().addCityMapCoord(coord);
    }

    public synchronized List<MapArea> getAreas() {
        if(null == areas) {
            areas = new ArrayList<>();
        }
        return areas;
    }

    public void setAreas(List<MapArea> areas) {
        this.areas = areas;
    }

    public void addArea(MapArea area) {
        getAreas().add(area);
    }

    public void sortMapArea() {
        Collections.sort(getAreas());
    }

    /**
     * Returns the area whose compareTo against the id string gives zero; Collections.binarySearch
     * returns a negative index when nothing matches, and that becomes null here.
     */
    public MapArea findMapArea(String id) {
        List<MapArea> areas = getAreas();
        int i = Collections.binarySearch(areas, id);

        return (i < 0) ? null : areas.get(i);
    }

    public MapArea findMapArea(AreaId id) {
        return findMapArea(id.id());
    }

    /**
     * Like findMapArea, but it only reports whether an area is present, and it searches with the
     * AreaId itself instead of its id string.
     */
    public boolean hasMapArea(AreaId id) {
        return Collections.binarySearch(getAreas(), id) >= 0;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        NettyUtil.writeChars(buffer, getMapVer(), 6);
        // Stored before the survey and areas are written, so the version is already in the context
        // when their toBinary calls run.
        context.put("map_version", getMapVer());
        NettyUtil.writeTimestamp(buffer, getMapTime());
        citySurvey().toBinary(buffer, context);

        List<MapArea> list = getAreas();
        // Areas use a four-byte count, unlike the one-byte counts elsewhere, and readInt below
        // matches it.
        buffer.writeInt(list.size());
        for(MapArea area : list) {
            area.toBinary(buffer, context);
        }

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setMapVer(NettyUtil.readChars(buffer, 6));
        context.put("map_version", getMapVer());
        setMapTime(NettyUtil.readTimestamp(buffer));
        citySurvey().fromBinary(buffer, context);

        int count = buffer.readInt();
        for(int i = 0; i < count; i++) {
            MapArea area = new MapArea();
            area.fromBinary(buffer, context);
            addArea(area);
        }

        return this;
    }
}
