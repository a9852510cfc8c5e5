/*
 * Holds one vehicle sample (position, four motion values, two small codes, a timestamp and
 * free-form extra text) and converts it to and from a ByteBuf. Both directions first let
 * TogtMessage handle its part, then parse protocolVer() as a number to choose the layout. Above 1,
 * the model is variable-length and the motion values are 4-byte ints; otherwise the model is a
 * 10-wide fixed field and the motion values travel as 8-byte doubles. Encoding and decoding must
 * stay in step field for field, or every later field is read from the wrong offset.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DrivingInfo extends TogtMessage {

	private static final long serialVersionUID = 5553525621301526257L;

	private double lon;

	private double lat;

	private int speed;

	private int angle;

	private int accelerated;

	private int elevation;

	private int trajectoryCode;

    private int direction;

    private long recordTime;

    private String vehModel;

    private String extInfo;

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

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAccelerated() {
        return accelerated;
    }

    public void setAccelerated(int accelerated) {
        this.accelerated = accelerated;
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public int getTrajectoryCode() {
        return trajectoryCode;
    }

    public void setTrajectoryCode(int trajectoryCode) {
        this.trajectoryCode = trajectoryCode;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

	public String getVehModel() {
		return vehModel;
	}

	public void setVehModel(String vehModel) {
		this.vehModel = vehModel;
	}

	public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        // The version string is parsed as a double, so "1.0" keeps the old layout while "1.1" or
        // "2" selects the new one. A non-numeric value makes parseDouble throw
        // NumberFormatException before any body field is written.
        double version = Double.parseDouble(this.protocolVer());
        if(version>1) {
    		NettyUtil.writeVarchar(buff, this.getVehModel());
        }else {
        	NettyUtil.writeChars(buff, this.getVehModel(),10);
        }
        buff.writeDouble(this.getLon());
        buff.writeDouble(this.getLat());
        if(version>1) {
            buff.writeInt(this.getSpeed());
        	buff.writeInt(this.getAngle());
        	buff.writeInt(this.getAccelerated());
        	buff.writeInt(this.getElevation());
        }else {
        	// The int values are widened to doubles here and cast back on read, so whole numbers
        	// round-trip exactly.
        	buff.writeDouble(this.getSpeed());
        	buff.writeDouble(this.getAngle());
        	buff.writeDouble(this.getAccelerated());
        	buff.writeDouble(this.getElevation());
        }
        // Only the low 8 bits of each code are written, and readByte reads them back signed.
        // Values from -128 to 127 come back unchanged, while 200 returns as -56.
        buff.writeByte(this.getTrajectoryCode());
		buff.writeByte(this.getDirection());
        NettyUtil.writeTimestamp(buff, this.getRecordTime());
        NettyUtil.writeVarchar(buff, this.getExtInfo());
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        // This must be the same version test as in toBinary, so the reader expects the same field
        // widths the writer used.
        double version = Double.parseDouble(this.protocolVer());
        if(version>1) {
    		this.setVehModel(NettyUtil.readVarchar(buff));
    	}else {
    	    this.setVehModel(NettyUtil.readChars(buff, 10, true));	
    	}
        this.setLon(buff.readDouble());
        this.setLat(buff.readDouble());
        if(version>1) {
        	this.setSpeed(buff.readInt());
            this.setAngle(buff.readInt());
            this.setAccelerated(buff.readInt());
            this.setElevation(buff.readInt());	
        }else {
        	// The cast truncates toward zero, so a received 12.9 becomes 12 and -3.7 becomes -3.
        	this.setSpeed((int)buff.readDouble());
            this.setAngle((int)buff.readDouble());
            this.setAccelerated((int)buff.readDouble());
            this.setElevation((int)buff.readDouble());	
        }
        this.setTrajectoryCode(buff.readByte());
    	this.setDirection(buff.readByte());
        this.setRecordTime(NettyUtil.readTimestamp(buff));
        this.setExtInfo(NettyUtil.readVarchar(buff));
        return this;
    }

}
