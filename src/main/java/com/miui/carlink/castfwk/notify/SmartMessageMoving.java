/*
 * Holds one serializable message record tied to a notification id, with type, topic, detail text
 * and time all kept as plain strings. Besides getters and setters, updateFrom overwrites this
 * instance in place from another one, and toString prints every field except the id.
 */
package com.miui.carlink.castfwk.notify;

import java.io.Serializable;

public class SmartMessageMoving implements Serializable {
    private String detailInfo;
    private int notificationId;
    private String time;
    private String topic;
    private String type;

    public SmartMessageMoving(int notificationId, String type, String topic, String detailInfo, String time) {
        this.notificationId = notificationId;
        this.type = type;
        this.topic = topic;
        this.detailInfo = detailInfo;
        this.time = time;
    }

    public String getDetailInfo() {
        return this.detailInfo;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public String getTime() {
        return this.time;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getType() {
        return this.type;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The notification id is left out of this text, so two records that differ only by id
        // print the same.
        return "SmartMessageMoving{type='" + this.type + "', topic='" + this.topic + "', detailInfo='" + this.detailInfo + "', time='" + this.time + "'}";
    }

    public void updateFrom(SmartMessageMoving smartMessageMoving) {
        // A null source leaves this instance unchanged. Otherwise all five fields, the id
        // included, are overwritten, even with null values from the source.
        if (smartMessageMoving == null) {
            return;
        }
        this.notificationId = smartMessageMoving.getNotificationId();
        this.time = smartMessageMoving.getTime();
        this.detailInfo = smartMessageMoving.getDetailInfo();
        this.type = smartMessageMoving.getType();
        this.topic = smartMessageMoving.getTopic();
    }
}
