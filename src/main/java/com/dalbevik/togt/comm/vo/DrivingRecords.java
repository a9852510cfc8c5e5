/*
 * Wraps a single CrossingDrivingInfo behind the DeviceId fields and exposes its crossing code and
 * list of vehicle samples through forwarding accessors. Encoding writes the DeviceId fields and
 * then hands the same buffer to the wrapped object; decoding follows the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.parser.Message;

public class DrivingRecords extends DeviceId {

	private static final long serialVersionUID = -8438391271367453876L;

	private CrossingDrivingInfo crossingDrivingInfo;

    /**
     * Creates the wrapped object on first access under the instance lock, so the forwarding
     * methods and both binary methods never work on null.
     */
    public synchronized CrossingDrivingInfo crossingDrivingInfo() {
        if (this.crossingDrivingInfo == null) {
            this.crossingDrivingInfo = new CrossingDrivingInfo();
        }
        return this.crossingDrivingInfo;
    }

    public void crossingDrivingInfo(CrossingDrivingInfo crossingDrivingInfo) {
        this.crossingDrivingInfo = crossingDrivingInfo;
    }

    public String getCrossingCode() {
        return this.crossingDrivingInfo().getCrossingCode();
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingDrivingInfo().setCrossingCode(crossingCode);
    }

    public List<DrivingInfo> getCarinfos() {
        return this.crossingDrivingInfo().getCarinfos();
    }

    public void setCarinfos(List<DrivingInfo> carinfos) {
        this.crossingDrivingInfo().setCarinfos(carinfos);
    }

    public void addCarinfo(DrivingInfo carinfo) {
        this.crossingDrivingInfo().addCarinfo(carinfo);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        // Nothing is written after the wrapped object, so its encoding ends the message body.
        this.crossingDrivingInfo().toBinary(buff, context);
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        this.crossingDrivingInfo().fromBinary(buff, context);
        return this;
    }
    
}
