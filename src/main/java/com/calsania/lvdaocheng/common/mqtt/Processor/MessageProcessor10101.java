/*
 * Handles MapUpdateNotice messages by passing each notice unchanged to the map presenter of the
 * hosting screen.
 */
package com.calsania.lvdaocheng.common.mqtt.Processor;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.dalbevik.togt.comm.channel.Terminal;
import com.dalbevik.togt.comm.processor.MessageProcessor;
import com.dalbevik.togt.comm.vo.MapUpdateNotice;

import org.fenbetor.rock.comm.MessageSender;

public class MessageProcessor10101 extends MessageProcessor<MapUpdateNotice> {
    Context context;

    /**
     * The context must be a BaseAimlessDrivingActivity, because process casts it; any other
     * Context type fails with ClassCastException when a notice arrives.
     */
    public MessageProcessor10101(Context context) {
        this.context = context;
    }

    @Override
    protected void process(MessageSender<Integer> sys, Terminal terminal,
                           Object tag, MapUpdateNotice require) {
        //地图变更消息通知
        ((BaseAimlessDrivingActivity) context).getTMapPresenter().mapChangeMessageArrived(require);

    }


}
