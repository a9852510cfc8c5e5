/*
 * Describes a time window plus the phase scheme that applies in it. Template, cycle and phase
 * accessors all forward to a `PhaseScheme` that is created on first use. On the wire, after the
 * parent header, come the start time and end time as 9-character fields, then the phase scheme's
 * own encoding.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 时段方案
 *
 */
public class TimePhaseScheme extends TogtMessage {
    private static final long serialVersionUID = -2577319152458001174L;
    private String startTime;
    private String endTime;

    private PhaseScheme phaseScheme;


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The scheme is created lazily under this object's lock. Every delegating accessor goes
     * through this method, so none of them sees null.
     */
    public synchronized PhaseScheme phaseScheme() {
        if (phaseScheme == null) {
            phaseScheme = new PhaseScheme();
        }
        return phaseScheme;
    }

    /**
     * Storing null here makes the next `phaseScheme()` call create a new empty scheme.
     */
    public void phaseScheme(PhaseScheme phaseScheme) {
        this.phaseScheme = phaseScheme;
    }


    /**
     * 相位模板
     *
     * @return 相位模板
     */
    public String getTemplate() {
        return phaseScheme().getTemplate();
    }

    /**
     * 设置相位模板
     *
     * @param template
     */
    public void setTemplate(String template) {
        phaseScheme().setTemplate(template);
    }

    /**
     * 相位周期
     *
     * @return 相位周期
     */
    public int getCycle() {
        return phaseScheme().getCycle();
    }

    /**
     * 设置相位周期
     *
     * @param cycle
     */
    public void setCycle(int cycle) {
        phaseScheme().setCycle(cycle);
    }

    /**
     * 相位方案
     *
     * @return 相位列表
     */
    public List<Phase> getPhases() {
        return phaseScheme().getPhases();
    }

    /**
     * 设置相位列表
     *
     * @param phases
     */
    public void setPhases(List<Phase> phases) {
        phaseScheme().setPhases(phases);
    }

    /**
     * 添加一个相位
     *
     * @param phase
     */
    public void addPhase(Phase phase) {
        phaseScheme().addPhase(phase);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        NettyUtil.writeChars(buf, getStartTime(),9);
        NettyUtil.writeChars(buf, getEndTime(),9);
        // Going through `phaseScheme()` writes an empty scheme when none was set, so the reader
        // always finds a phase scheme body after the two time fields.
        phaseScheme().toBinary(buf, messageContext);
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        setStartTime(NettyUtil.readChars(buf, 9,true));
        setEndTime(NettyUtil.readChars(buf, 9,true));
        // Decodes into the scheme returned by `phaseScheme()`, creating one if none exists.
        phaseScheme().fromBinary(buf, messageContext);
        return this;
    }
}
