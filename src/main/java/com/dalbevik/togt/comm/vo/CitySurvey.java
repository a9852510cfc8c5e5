/*
 * Describes a jurisdiction: a city code and name, a boundary polygon of map coordinates and a
 * sub-area side length, with the city code doubling as the message id. After the inherited
 * TogtMessage fields, the wire form holds a 6-character code, a variable-length name, a two-byte
 * point count, each MapCoord, and finally the area length as two bytes. fromBinary reads these in
 * that exact order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * <pre>
 * 03辖区信息
 * </pre>
 *
 */
public class CitySurvey extends TogtMessage {
    private static final long serialVersionUID = -1036318867899240288L;
    /**
     * 城市编码
     */
    private String cityCode;
    private String cityName;

    @Override
    public String id() {
        return getCityCode();
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 区域长度（每个子区域的边长）
     */
    private int areaLength;
    /**
     * 多边形信息点（逆时针排列,作为辖区的辖区边界点）
     */
    private List<MapCoord> cityPloygon;

    public int getAreaLength() {
        return areaLength;
    }

    public void setAreaLength(int areaLength) {
        this.areaLength = areaLength;
    }

    public List<MapCoord> getCityPloygon() {
        if (cityPloygon == null) {
            cityPloygon = new ArrayList<MapCoord>();
        }
        return cityPloygon;
    }

    public void setCityPloygon(List<MapCoord> cityPloygon) {
        this.cityPloygon = cityPloygon;
    }

    /**
     * Checks the field directly, so callers can test for points without the getter creating an
     * empty list as a side effect.
     */
    public boolean hasCityPloygon() {
        return cityPloygon != null && !cityPloygon.isEmpty();
    }

    public void addCityMapCoord(MapCoord point) {
        getCityPloygon().add(point);
    }

    @Override
    public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
        super.toBinary(out, context);

        NettyUtil.writeChars(out, getCityCode(), 6);
        NettyUtil.writeVarchar(out, getCityName());

        List<MapCoord> pointList = getCityPloygon();
        out.writeShort(pointList.size());
        for (MapCoord point : pointList) {
            point.toBinary(out, context);
        }

        // The area length is written last, after the polygon, even though the field is declared
        // before it; both sides depend on this order.
        out.writeShort(getAreaLength());

        return out;
    }

    @Override
    public Message fromBinary(ByteBuf in, Map<String, Object> context) {
        super.fromBinary(in, context);

        setCityCode(NettyUtil.readChars(in, 6));
        setCityName(NettyUtil.readVarchar(in));

        // The point count is two bytes to match writeShort, so it allows far more boundary points
        // than the one-byte counts used by the other messages.
        short pointCount = in.readShort();
        for (int i = 0; i < pointCount; i++) {
            MapCoord point = new MapCoord();
            point.fromBinary(in, context);
            addCityMapCoord(point);
        }
        setAreaLength(in.readShort());

        return this;
    }
}
