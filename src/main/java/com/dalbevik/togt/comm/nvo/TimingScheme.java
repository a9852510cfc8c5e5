/*
 * Carries a timing template code and a list of schedule schemes. After the inherited TogtMessage
 * fields, toBinary writes a 4-character template, a one-byte scheme count and then each
 * ScheduleScheme's own encoding. fromBinary reads that layout back in the same order and appends
 * each decoded scheme to the list.
 */
package com.dalbevik.togt.comm.nvo;

import com.dalbevik.togt.comm.vo.TogtMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * 信号机请求信号方案
 *
 */
public class TimingScheme extends TogtMessage {
	private static final long serialVersionUID = -2410896200396812979L;
	private List<ScheduleScheme> scheduleSchemes;
	private String timingTemplate;

	public String getTimingTemplate() {
		return timingTemplate;
	}

	public void setTimingTemplate(String timingTemplate) {
		this.timingTemplate = timingTemplate;
	}

	/**
	 * Creates the list on first use, so toBinary and addScheduleScheme never meet null, and an
	 * empty object encodes a zero count.
	 */
	public List<ScheduleScheme> getScheduleSchemes() {
		if (scheduleSchemes == null) {
			scheduleSchemes = new ArrayList<ScheduleScheme>();
		}
		return scheduleSchemes;
	}

	public void setScheduleSchemes(List<ScheduleScheme> scheduleSchemes) {
		this.scheduleSchemes = scheduleSchemes;
	}

	public void addScheduleScheme(ScheduleScheme scheduleScheme) {
		getScheduleSchemes().add(scheduleScheme);
	}

	@Override
	public ByteBuf toBinary(ByteBuf out, Map<String, Object> context) {
		super.toBinary(out, context);

		NettyUtil.writeChars(out, getTimingTemplate(), 4);

		List<ScheduleScheme> scheds = getScheduleSchemes();
		out.writeByte(scheds.size());
		for (ScheduleScheme sched : scheds) {
			sched.toBinary(out, context);
		}

		return out;
	}

	@Override
	public Message fromBinary(ByteBuf in, Map<String, Object> context) {
		super.fromBinary(in, context);

		setTimingTemplate(NettyUtil.readChars(in, 4, true));

		// The count byte sits between the template and the entries, so reads must follow exactly
		// the order in which toBinary wrote them.
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			ScheduleScheme sched = new ScheduleScheme();
			sched.fromBinary(in, context);
			addScheduleScheme(sched);
		}

		return this;
	}
}
