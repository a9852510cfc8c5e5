/*
 * Reports the vehicles moving at one crossing: a 12-character crossing code and a list of
 * DrivingInfo records. After the inherited TogtMessage fields, these are written as the code, a
 * one-byte record count and each record's own layout. fromBinary reads the same order, treats the
 * count as unsigned (0 to 255) and appends records, so decoding into an instance that already
 * holds records adds to them.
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
 * 路口车辆行驶情况
 * 2代替区域线圈信息 取消+查询的标识
 * </pre>
 *
 */
public class CrossingDrivingInfo extends TogtMessage {
    private static final long serialVersionUID = 8080201012517704230L;
    /**
     * 所属路口编号
     */
    private String crossingCode;
    /**
     * 车辆行驶信息列表
     */
    private List<DrivingInfo> carinfos;

    public String getCrossingCode() {
        return crossingCode;
    }

    public void setCrossingCode(String crossingCode) {
        this.crossingCode = crossingCode;
    }

    /**
     * Synchronized so that concurrent first calls create a single list; toBinary and addCarinfo
     * both go through it, so neither sees null.
     */
    public synchronized List<DrivingInfo> getCarinfos() {
        if (carinfos == null) {
            carinfos = new ArrayList<DrivingInfo>();
        }

        return carinfos;
    }

    public void setCarinfos(List<DrivingInfo> carinfos) {
        this.carinfos = carinfos;
    }

    public void addCarinfo(DrivingInfo carinfo) {
        getCarinfos().add(carinfo);
    }

    @Override
    public ByteBuf toBinary(ByteBuf byteBuf, Map<String, Object> context) {
        super.toBinary(byteBuf, context);

        NettyUtil.writeChars(byteBuf, getCrossingCode(), 12);

        List<DrivingInfo> carinfos = getCarinfos();
        byteBuf.writeByte(carinfos.size());
        for (DrivingInfo carinfo : carinfos) {
            carinfo.toBinary(byteBuf, context);
        }

        return byteBuf;
    }

    @Override
    public Message fromBinary(ByteBuf in, Map<String, Object> context) {
        super.fromBinary(in, context);

        // Reads the same 12-character width that toBinary writes.
        setCrossingCode(NettyUtil.readChars(in, 12, true));

        short count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            DrivingInfo carinfo = new DrivingInfo();
            carinfo.fromBinary(in, context);
            addCarinfo(carinfo);
        }

        return this;
    }
}
