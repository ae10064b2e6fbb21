// Stand-in for the car transport SDK (the maker's, not served anywhere): the kinds of channel
// between phone and car, each with its own TCP port.
package com.miui.carlink.databus.protocol.channel.socket;

public enum ChannelType {
    CONTROL(1, 15101),
    MEDIA(2, 15102),
    SENSOR(3, 15103),
    CERT(4, 15104),
    SHARE(5, 15105),
    AUTH(6, 15106),
    RTSP(7, 7236);

    private final int id;
    private final int port;

    ChannelType(int id, int port) {
        this.id = id;
        this.port = port;
    }

    public int getId() {
        return id;
    }

    public int getPort() {
        return port;
    }
}
