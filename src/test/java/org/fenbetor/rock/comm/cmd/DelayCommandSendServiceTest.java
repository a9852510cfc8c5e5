/*
 * Checks that DelayCommandSendService hands a queued ClientCommand to its MessageSender only after
 * the delay has passed. The terminal it sends to is built from the command's type and code. The
 * sender records each call, stamped with System.nanoTime, into a thread-safe queue, and the test
 * waits on that queue.
 */
package org.fenbetor.rock.comm.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.fenbetor.rock.comm.MessageSender;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.core.function.Consumer;
import org.junit.Test;

public class DelayCommandSendServiceTest {

    @Test
    public void dueCommandIsSentToItsTerminal() throws Exception {
        // A blocking queue is used because the send may come from another thread; poll waits up to
        // 5 seconds for it.
        final LinkedBlockingQueue<Object[]> sent = new LinkedBlockingQueue<>();
        DelayCommandSendService service = new DelayCommandSendService(1);
        service.setMessageSender(new MessageSender<Integer>() {
            @Override
            public void sendMessage(Object terminal, Object msgId, Integer code, Object message,
                    Map<String, Object> context, boolean async, Consumer<Boolean> consumer) {
                sent.add(new Object[] { terminal, msgId, code, message, System.nanoTime() });
            }

            @Override
            public void offlineTerminal(Object terminal) {
            }
        });
        ClientCommand cmd = new ClientCommand();
        cmd.setTermType("10");
        cmd.setTermCode("dev1");
        cmd.setMsgId(5);
        cmd.setCmdCode(10008);
        cmd.setMessage("query");
        // The clone gets its own terminal object, so the queued command shares nothing
        // terminal-wise with cmd.
        ClientCommand copy = (ClientCommand) cmd.clone();
        assertNotSame(cmd.getTerminal(), copy.getTerminal());

        long t = System.nanoTime();
        service.put("dev1", copy, 100);
        Object[] s = sent.poll(5, TimeUnit.SECONDS);
        // The send time minus the time taken just before put must be at least the 100 ms delay
        // given to put.
        assertTrue((Long) s[4] - t >= TimeUnit.MILLISECONDS.toNanos(100));
        // The sender receives a TerminalId whose code is the command's term code, and msgId,
        // cmdCode and message arrive unchanged.
        assertEquals("dev1", ((TerminalId<?, ?>) s[0]).getCode());
        assertEquals(5, s[1]);
        assertEquals(10008, s[2]);
        assertEquals("query", s[3]);
    }
}
