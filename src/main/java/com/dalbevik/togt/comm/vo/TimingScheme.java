/*
 * Describes a timing plan: a 4-character template, six one-byte timing limits and a list of
 * schedule schemes. `toBinary` writes the parent header, then these fields in declaration order,
 * then a one-byte count followed by each schedule scheme's own encoding. `fromBinary` reads them
 * back in the same order and appends the decoded schemes through `addScheduleScheme`.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 配时方案
 *
 */
public class TimingScheme extends TogtMessage {
    private static final long serialVersionUID = -7799108313763942507L;
    private String timingTemplate;//配时模板
    private int maxGreenFlash;//设备最大控制绿闪时间
    private int maxSidewalkFlash;//设备最大控制行人车道闪烁时间
    private int maxYellow;//最大控制黄灯时间
    private int maxAllRed;//最大控制全红时间
    private int minGreen;//最小绿灯时间
    private int minRed;//最小红灯时间
    private List<ScheduleScheme> scheduleSchemes;//调度表

    public String getTimingTemplate() {
        return timingTemplate;
    }

    public void setTimingTemplate(String timingTemplate) {
        this.timingTemplate = timingTemplate;
    }

    public int getMaxGreenFlash() {
        return maxGreenFlash;
    }

    public void setMaxGreenFlash(int maxGreenFlash) {
        this.maxGreenFlash = maxGreenFlash;
    }

    public int getMaxSidewalkFlash() {
        return maxSidewalkFlash;
    }

    public void setMaxSidewalkFlash(int maxSidewalkFlash) {
        this.maxSidewalkFlash = maxSidewalkFlash;
    }

    public int getMaxYellow() {
        return maxYellow;
    }

    public void setMaxYellow(int maxYellow) {
        this.maxYellow = maxYellow;
    }

    public int getMaxAllRed() {
        return maxAllRed;
    }

    public void setMaxAllRed(int maxAllRed) {
        this.maxAllRed = maxAllRed;
    }

    public int getMinGreen() {
        return minGreen;
    }

    public void setMinGreen(int minGreen) {
        this.minGreen = minGreen;
    }

    public int getMinRed() {
        return minRed;
    }

    public void setMinRed(int minRed) {
        this.minRed = minRed;
    }

    /**
     * The list is created on first access, so callers and the encoder never see null.
     * `setScheduleSchemes(null)` just brings back a fresh empty list on the next call.
     */
    public List<ScheduleScheme> getScheduleSchemes() {
        if (scheduleSchemes == null) {
            scheduleSchemes = new ArrayList<>();
        }
        return scheduleSchemes;
    }

    public void setScheduleSchemes(List<ScheduleScheme> scheduleSchemes) {
        this.scheduleSchemes = scheduleSchemes;
    }

    public void addScheduleScheme(ScheduleScheme scheduleScheme){
        getScheduleSchemes().add(scheduleScheme);
    }

    @Override
    public ByteBuf toBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.toBinary(buf, messageContext);
        NettyUtil.writeChars(buf, getTimingTemplate(),4);
        // Each limit is written as one byte, so only the low 8 bits survive; 300 is written as 44.
        buf.writeByte(getMaxGreenFlash());
        buf.writeByte(getMaxSidewalkFlash());
        buf.writeByte(getMaxYellow());
        buf.writeByte(getMaxAllRed());
        buf.writeByte(getMinGreen());
        buf.writeByte(getMinRed());
        List<ScheduleScheme> schemes = getScheduleSchemes();
        // The count is one byte, so it is taken modulo 256: 256 schemes would write a count of 0
        // but still write all 256 bodies.
        buf.writeByte(schemes.size());
        for (ScheduleScheme scheme : schemes) {
            scheme.toBinary(buf, messageContext);
        }
        return buf;
    }

    @Override
    public Message fromBinary(ByteBuf buf, Map<String, Object> messageContext) {
        super.fromBinary(buf, messageContext);
        setTimingTemplate(NettyUtil.readChars(buf,4,true));
        // `readByte` is signed, so only values 0–127 come back unchanged; a stored 200 is read as
        // -56.
        setMaxGreenFlash(buf.readByte());
        setMaxSidewalkFlash(buf.readByte());
        setMaxYellow(buf.readByte());
        setMaxAllRed(buf.readByte());
        setMinGreen(buf.readByte());
        setMinRed(buf.readByte());
        // The count is read signed as well. A count byte above 127 gives a negative amount, the
        // loop runs zero times and no schemes are added, so lists should stay at 127 or fewer to
        // survive a round trip.
        int amount = buf.readByte();
        ScheduleScheme scheme;
        for(int i=0;i<amount;i++){
            scheme = new ScheduleScheme();
            scheme.fromBinary(buf, messageContext);
            // Decoded schemes are appended to whatever list is already present rather than
            // replacing it.
            addScheduleScheme(scheme);
        }
        return this;
    }
}
