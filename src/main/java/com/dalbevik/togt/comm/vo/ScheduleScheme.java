/*
 * A schedule made of a type, a target string and a list of timed phase schemes. After the
 * inherited fields, the type is written as one byte and the target as a variable-length string.
 * The schemes follow as a one-byte count and each scheme's own encoding, and fromBinary reads them
 * back in the same order.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class ScheduleScheme extends TogtMessage {
    private static final long serialVersionUID = -7347807488274221900L;

    private int type;
    private String applyto;

    private List<TimePhaseScheme> phaseSchemes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApplyto() {
        return applyto;
    }

    public void setApplyto(String applyto) {
        this.applyto = applyto;
    }

    /**
     * Synchronized, so concurrent first calls share one lazily created list.
     */
    public synchronized List<TimePhaseScheme> getPhaseSchemes() {
        if(null == this.phaseSchemes) {
            this.phaseSchemes = new ArrayList<TimePhaseScheme>();
        }
        return this.phaseSchemes;
    }

    public void setPhaseSchemes(List<TimePhaseScheme> phaseSchemes) {
        this.phaseSchemes = phaseSchemes;
    }

    public void addPhaseScheme(TimePhaseScheme plan) {
        getPhaseSchemes().add(plan);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buffer, Map<String, Object> context) {
        super.toBinary(buffer, context);

        // writeByte keeps only the low eight bits, so a type of 1 is sent as one byte and read
        // back as 1 by readByte.
        buffer.writeByte(getType());
        NettyUtil.writeVarchar(buffer, getApplyto());

        List<TimePhaseScheme> list = getPhaseSchemes();
        buffer.writeByte(list.size());
        for(TimePhaseScheme plan : list) {
            plan.toBinary(buffer, context);
        }

        return buffer;
    }

    @Override
    public Message fromBinary(ByteBuf buffer, Map<String, Object> context) {
        super.fromBinary(buffer, context);

        setType(buffer.readByte());
        setApplyto(NettyUtil.readVarchar(buffer));

        int count = buffer.readByte();
        for(int i = 0; i < count; i++) {
            TimePhaseScheme plan = new TimePhaseScheme();
            plan.fromBinary(buffer, context);
            addPhaseScheme(plan);
        }

        return this;
    }
}
