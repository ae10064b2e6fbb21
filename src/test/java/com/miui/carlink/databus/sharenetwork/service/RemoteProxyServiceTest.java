package com.miui.carlink.databus.sharenetwork.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class RemoteProxyServiceTest {
    @Test
    public void aDisconnectStopsTheService() {
        RemoteProxyService service = Robolectric.setupService(RemoteProxyService.class);
        service.onStartCommand(new Intent("com.sharenetwork.demo.DISCONNECT"), 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
