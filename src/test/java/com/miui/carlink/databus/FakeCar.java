package com.miui.carlink.databus;

import carmessage.CarMessage;

import channel.SocketChannel;

import com.miui.carlink.databus.protocol.channel.socket.ChannelType;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the head unit on one data-bus channel: connects to the phone's listening end and keeps
 * what the phone sends.
 */
public final class FakeCar extends SocketChannel {
    public final BlockingQueue<CarMessage> inbox = new LinkedBlockingQueue<>();

    public FakeCar(ChannelType type) {
        super(type, false, false);
        setMessageListener(inbox::add);
    }

    /** Connects to the phone, retrying while its channel is still coming up. */
    public FakeCar connect(String phoneAddress) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                open(phoneAddress, null, null);
                return this;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /** The next frame of the given type the phone sent, skipping others; null after the timeout. */
    public CarMessage await(int messageType, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long left;
        while ((left = end - System.currentTimeMillis()) > 0) {
            CarMessage message = inbox.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && message.getMessageType() == messageType) {
                return message;
            }
        }
        return null;
    }
}
