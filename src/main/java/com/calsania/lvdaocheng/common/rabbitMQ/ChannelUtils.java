/*
 * Manages one shared RabbitMQ connection and the channels opened on it. Each channel getter opens
 * the connection on first use from a factory that is also built on first use. It then either
 * creates a fresh channel, tracked in channelList, or returns a cached per-purpose channel (DR,
 * debug, light or map). All state is static, so the singleton instance mainly acts as the
 * ShutdownListener that tells registered RabbitMQListeners when the connection closes. Any
 * exception in a getter is printed and reported by returning null.
 */
package com.calsania.lvdaocheng.common.rabbitMQ;

import com.apkfuns.logutils.LogUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelUtils implements ShutdownListener {

    private static ConnectionFactory connectionFactory;
    /**
     * One connection is shared by every channel; whichever getter runs first creates it.
     */
    private static Connection connection;
    private static DefaultConsumer consumer;
    private static Channel dRChannel;
    private static Channel debugChannel;
    private static Channel lightChannel;
    private static Channel mapChannel;


    private static ChannelUtils instance = null;

    /**
     * Holds each channel created by getChannelInstance; the per-purpose channels are kept in their
     * own fields instead.
     */
    private static List<Channel> channelList = new ArrayList<>();
    /**
     * Listeners notified by shutdownCompleted and asyncWaitAndReconnect, in the order they were
     * added.
     */
    private static List<RabbitMQListener> listenersList = new ArrayList<>();

    /**
     * Registers a listener to be told of connection drops and reconnects.
     */
    public static synchronized void addRabbitMQListener(RabbitMQListener listener) {
        // Ignores null and any listener already present according to equals, so each listener is
        // notified at most once per event.
        if (listener != null && !listenersList.contains(listener)) {
            listenersList.add(listener);
        }
    }

    /**
     * Synchronized creation on first call yields one instance even when several threads call it at
     * once.
     */
    public static synchronized ChannelUtils getInstance() {
        if (instance == null) {
            instance = new ChannelUtils();
        }
        return instance;
    }


    /**
     * 获取一个Channel
     */
    public Channel getChannelInstance() {
        try {
            if (connection == null) {
                connection = getConnectionFactory().newConnection();
                connection.addShutdownListener(this);
            }
            // A new channel is created on every call, unlike the cached getters below.
            Channel channel = connection.createChannel();
            channelList.add(channel);
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取信号机的Channel
     */
    public Channel getLightChannelInstance() {
        try {
            if (connection == null) {
                connection = getConnectionFactory().newConnection();
            }
            // Created once and returned on every later call, so all callers share the same light
            // channel.
            if (lightChannel == null) {
                lightChannel = connection.createChannel();
            }
            return lightChannel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前地图更新的Channel
     */
    public Channel getMapChannelInstance() {
        try {
            if (connection == null) {
                connection = getConnectionFactory().newConnection();
            }
            // Created once and reused, so every caller of this getter shares the same map channel.
            if (mapChannel == null) {
                mapChannel = connection.createChannel();
            }
            return mapChannel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取DR的Channel
     */
    public Channel getDRChannelInstance() {
        try {
            if (connection == null) {
                connection = getConnectionFactory().newConnection();
                connection.addShutdownListener(this);
            }
            // Cached like the other per-purpose channels; repeated calls return the same DR
            // channel.
            if (dRChannel == null) {
                dRChannel = connection.createChannel();
            }
            return dRChannel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Channel getDebugChannelInstance() {
        try {
            if (connection == null) {
                connection = getConnectionFactory().newConnection();
                connection.addShutdownListener(this);
            }
            if (debugChannel == null) {
                debugChannel = connection.createChannel();
            }
            return debugChannel;
        } catch (Exception e) {
            // Resets the cached debug channel so that a later call tries to create it again.
            debugChannel = null;
            LogUtils.e("获取debugChannel发生异常");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built once and reused by every getter, with a fixed username and password; host and port
     * come from system properties when they are set.
     */
    private static ConnectionFactory getConnectionFactory() {
        if (connectionFactory == null) {
            connectionFactory = new ConnectionFactory();
            // -Dlvdaocheng.rabbitmq.host / .port point the app at another broker (e.g. this machine).
            connectionFactory.setHost(System.getProperty("lvdaocheng.rabbitmq.host", "mq.example"));
            // Integer.getInteger falls back to 5672 when the property is absent or not a parseable
            // integer.
            connectionFactory.setPort(Integer.getInteger("lvdaocheng.rabbitmq.port", 5672));
            connectionFactory.setUsername("admin");
            connectionFactory.setPassword("password");
            connectionFactory.setAutomaticRecoveryEnabled(true); //设置网络异常重连
            connectionFactory.setNetworkRecoveryInterval(5000); //设置 会话重连频率 5s一次
        }
        return connectionFactory;
    }

    //连接connection 被关闭时回调，根据cause判断是否是程序主动关闭
    @Override
    public void shutdownCompleted(ShutdownSignalException cause) {
        // For example, a lost network calls onRabbitMQDisConnect on every listener, while a
        // connection.close() made by the app notifies none.
        if (!cause.isInitiatedByApplication()) {
            for (RabbitMQListener listener : listenersList) {
                listener.onRabbitMQDisConnect();
            }
        }

    }

    /**
     * Only calls onRabbitMQReConnect on each registered listener; the method itself does not wait
     * or reconnect.
     */
    protected void asyncWaitAndReconnect() {
        for (RabbitMQListener listener : listenersList) {
            listener.onRabbitMQReConnect();
        }
    }

    /** Declares the topic exchange and this device's queue, and binds the queue with the routing key. */
    public static void bindQueue(Channel channel, String exchange, String queue, String routingKey) throws IOException {
        // The exchange is a durable topic exchange, so routingKey may use wildcards; for example,
        // a.* matches a.b.
        channel.exchangeDeclare(exchange, "topic", true);
        // The queue is non-durable, non-exclusive and auto-delete, so the broker removes it once
        // its last consumer is gone; redeclaring it with different settings makes the broker close
        // the channel with an error.
        channel.queueDeclare(queue, false, false, true, null);
        channel.queueBind(queue, exchange, routingKey);
    }
}
