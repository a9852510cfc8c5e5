/*
 * Describes a driving record sent from an app: identification inherited from DeviceId, app code
 * and version, user and crossing codes, a vehicle number, and one nested DrivingInfo sample. The
 * position, motion and time accessors store nothing here; each forwards to the nested DrivingInfo
 * and creates it on first use. On the wire the header comes first, as four fixed-width text fields
 * and one variable-length vehicle number. The complete encoding of the nested DrivingInfo follows,
 * including the part its own superclass writes.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class DrivingRecord extends DeviceId {

	private static final long serialVersionUID = -8119295189691723579L;

	private String appCode;

    private String appVer;

    private String userCode;

    private String crossingCode;

    private String vehNo;

    private DrivingInfo drivingInfo;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    /**
     * Lazily creates an empty DrivingInfo so the forwarding accessors never see null. It is
     * synchronized so that two threads calling it on a fresh record get the same instance rather
     * than each creating one.
     */
    public synchronized DrivingInfo drivingInfo() {
        if (this.drivingInfo == null) {
            this.drivingInfo = new DrivingInfo();
        }
        return this.drivingInfo;
    }

    /**
     * Replaces the nested sample. Passing null makes the next accessor call create a new empty
     * one.
     */
    public void drivingInfo(DrivingInfo drivingInfo) {
        this.drivingInfo = drivingInfo;
    }

    /**
     * On a fresh record this returns 0.0 after creating an empty DrivingInfo, so even reading a
     * value allocates the nested object.
     */
    public double getLon() {
        return this.drivingInfo().getLon();
    }

    public void setLon(double lon) {
        this.drivingInfo().setLon(lon);
    }

    public double getLat() {
        return this.drivingInfo().getLat();
    }

    public void setLat(double lat) {
        this.drivingInfo().setLat(lat);
    }

    public int getSpeed() {
        return this.drivingInfo().getSpeed();
    }

    public void setSpeed(int speed) {
        this.drivingInfo().setSpeed(speed);
    }

    public int getAngle() {
        return this.drivingInfo().getAngle();
    }

    public void setAngle(int angle) {
        this.drivingInfo().setAngle(angle);
    }

    public int getAccelerated() {
        return this.drivingInfo().getAccelerated();
    }

    public void setAccelerated(int accelerated) {
        this.drivingInfo().setAccelerated(accelerated);
    }

    public int getElevation() {
        return this.drivingInfo().getElevation();
    }

    public void setElevation(int elevation) {
        this.drivingInfo().setElevation(elevation);
    }

    public int getTrajectoryCode() {
        return this.drivingInfo().getTrajectoryCode();
    }

    public void setTrajectoryCode(int trajectoryCode) {
		this.drivingInfo().setTrajectoryCode(trajectoryCode);
    }

    public int getDirection() {
        return this.drivingInfo().getDirection();
    }

    public void setDirection(int direction) {
    	this.drivingInfo().setDirection(direction);
    }

    public long getRecordTime() {
        return this.drivingInfo().getRecordTime();
    }

    public void setRecordTime(long recordTime) {
    	this.drivingInfo().setRecordTime(recordTime);
    }
	
	public String getVehModel() {
		return this.drivingInfo().getVehModel();
	}

	public void setVehModel(String vehModel) {
		this.drivingInfo().setVehModel(vehModel);
	}
    
	public String getExtInfo() {
        return this.drivingInfo().getExtInfo();
    }

    public void setExtInfo(String extInfo) {
        this.drivingInfo().setExtInfo(extInfo);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        // The widths are 10, 6, 10 and 12 characters, in this order. fromBinary reads the same
        // widths in the same order, so changing one width means changing both methods.
        NettyUtil.writeChars(buff, this.getAppCode(), 10);
        NettyUtil.writeChars(buff, this.getAppVer(), 6);
        NettyUtil.writeChars(buff, this.getUserCode(), 10);
        NettyUtil.writeChars(buff, this.getCrossingCode(), 12);
        NettyUtil.writeVarchar(buff, this.getVehNo());
        // The nested sample picks its layout from its own protocolVer(), not from this record's.
        // Writer and reader need matching versions on that nested object for the bytes to decode
        // correctly.
        this.drivingInfo().toBinary(buff, context);
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        this.setAppCode(NettyUtil.readChars(buff, 10, true));
        this.setAppVer(NettyUtil.readChars(buff, 6, true));
        this.setUserCode(NettyUtil.readChars(buff, 10, true));
        this.setCrossingCode(NettyUtil.readChars(buff, 12, true));
        this.setVehNo(NettyUtil.readVarchar(buff));
        // Decodes into the nested object that is already set, or into a freshly created one,
        // overwriting its fields in place.
        this.drivingInfo().fromBinary(buff, context);
        return this;
    }
    
}
