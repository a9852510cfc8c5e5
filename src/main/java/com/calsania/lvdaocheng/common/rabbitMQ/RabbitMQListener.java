/*
 * Listener base class with empty disconnect and reconnect callbacks, so subclasses override only
 * what they need.
 */
package com.calsania.lvdaocheng.common.rabbitMQ;

public class RabbitMQListener {
    public void onRabbitMQDisConnect() {

    }

    public void onRabbitMQReConnect() {

    }
}
