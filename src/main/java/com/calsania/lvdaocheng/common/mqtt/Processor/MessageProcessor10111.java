/*
 * Processor for DrivingRecord messages whose process body is empty, so records routed here are
 * consumed without any effect.
 */
package com.calsania.lvdaocheng.common.mqtt.Processor;

import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.processor.MessageProcessor;
import com.dalbevik.togt.comm.vo.DrivingRecord;

import org.fenbetor.rock.comm.MessageSender;

public class MessageProcessor10111 extends MessageProcessor<DrivingRecord> {

    @Override
    protected void process(MessageSender<Integer> sys, Terminal terminal,
                           Object tag, DrivingRecord vo) {

    }

}
