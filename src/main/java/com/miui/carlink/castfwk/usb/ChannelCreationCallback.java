/*
 * Binder callback stub that passes each channel-creation event, with its id and connected flag,
 * straight to the NetworkMonitor singleton.
 */
package com.miui.carlink.castfwk.usb;

import com.miui.carlink.databus.IChannelCreationCallback;

import aoa.NetworkMonitor;

public class ChannelCreationCallback extends IChannelCreationCallback.Stub{
    @Override
    public void onChannelCreated(int channelId,boolean isConnected) {
        NetworkMonitor.getInstance().onChannelCreated(channelId,isConnected);
    }
}
