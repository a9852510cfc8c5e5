/*
 * Base class for the protocol's message handlers. The inherited dispatcher calls the final
 * process, which logs the inbound message and hands it to the subclass's typed process with the
 * origin cast to Terminal. Subclasses build replies with getResponeCode and getSendContext, and
 * both rely on the owner being a TogtTerminalChannelMapping.
 */
package com.dalbevik.togt.comm.processor;

import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.channel.TogtTerminalChannelMapping;

import java.util.Map;

import org.fenbetor.rock.comm.MessageSender;
import org.fenbetor.rock.comm.process.MessageProcessor4Integer;
import org.fenbetor.rock.core.exception.UnsupportException;
import org.fenbetor.rock.core.lang.Recorder;

/**
 * 报文处理器
 * 
 * <pre>
 * 报文处理前的前置处理放在process方法的实现内，和特定的硬件相关，而硬件抽象层和硬件相关，所以这些处理不能放在inbound方法中
 * </pre>
 *
 */
public abstract class MessageProcessor<M> extends MessageProcessor4Integer<M> {
    /**
     * Defaults to Recorder.EMPTY and is written to on every inbound message, so it must never be
     * set to null.
     */
    protected Recorder recorder = Recorder.EMPTY;

    public Recorder getRecorder() {
        return recorder;
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void process(MessageSender<Integer> sender, Object origin, Object intend, M inboundMessage) {
        recorder.write("处理[{0}]号终端的[{1}]号报文,内容:{2}.", origin, getFunctionCode(), inboundMessage);

        process(sender, (Terminal) origin, intend, inboundMessage);
    }

    protected final Integer getResponeCode() {
        // The reply code is the function code plus 10000. For example, 10001 yields 20001, while a
        // function code of 20000 gives 30000 and throws UnsupportException.
        Integer fcode = getFunctionCode() + 10000;

        if (fcode > 29999) {
            throw new UnsupportException(fcode.toString());
        }

        return fcode;
    }

    protected TogtTerminalChannelMapping getTerminalChannelMapping() {
        return (TogtTerminalChannelMapping) getOwner();
    }

    protected Map<String, Object> getSendContext(Object target) {
        TogtTerminalChannelMapping mapping = getTerminalChannelMapping();
        // Returns null when no owner mapping is set, rather than failing.
        return mapping == null ? null : mapping.sendedContext(target);
    }

    protected abstract void process(MessageSender<Integer> sender, Terminal origin, Object intend, M inboundMessage);
}
