/*
 * Processor for DrivingInfo messages with a no-argument constructor and an empty process body, so
 * messages routed here have no effect.
 */
package com.calsania.lvdaocheng.common.mqtt.Processor;

import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.processor.MessageProcessor;
import com.dalbevik.togt.comm.vo.DrivingInfo;

import org.fenbetor.rock.comm.MessageSender;

public class MessageProcessor10115 extends MessageProcessor<DrivingInfo> {
    public MessageProcessor10115() {
    }

    @Override
    protected void process(MessageSender<Integer> sys, Terminal terminal,
                           Object tag, DrivingInfo vo) {

    }
}
