/*
 * Groups light plans under an area. After the inherited fields it writes a six-character area id,
 * then a one-byte count and each PublishLightPlan through its own toBinary. fromBinary reads the
 * id, then creates, decodes and appends one plan for each counted entry.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class PublishAreaLightPlan extends TogtMessage{
    private static final long serialVersionUID = -157918643594575093L;

    private String areaId;
    private List<PublishLightPlan> lightinfos;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Creates the list on first access, so encoding a plan with no lights writes a count of zero
     * instead of failing.
     */
    public List<PublishLightPlan> getLightinfos() {
        if(null ==lightinfos) {
            lightinfos = new ArrayList<>();
        }
        return lightinfos;
    }

    public void setLightinfos(List<PublishLightPlan> lightinfos) {
        this.lightinfos = lightinfos;
    }

    public void addLightinfo(PublishLightPlan lightinfo) {
        getLightinfos().add(lightinfo);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        NettyUtil.writeChars(buffer, getAreaId(), 6);
        List<PublishLightPlan> lights = getLightinfos();
        buffer.writeByte(lights.size());
        for(PublishLightPlan lightinfo : lights) {
            lightinfo.toBinary(buffer, context);
        }

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        // The area id is read at the same six-character width that toBinary writes.
        setAreaId(NettyUtil.readChars(buffer, 6, true));
        int count = buffer.readByte();
        for(int i = 0; i < count; i++) {
            PublishLightPlan lightinfo = new PublishLightPlan();
            // Each plan reads its own bytes, so the next plan starts where the previous one
            // stopped.
            lightinfo.fromBinary(buffer, context);
            addLightinfo(lightinfo);
        }

        return this;
    }
}
