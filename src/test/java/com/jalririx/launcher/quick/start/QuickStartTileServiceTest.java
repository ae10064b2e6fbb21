package com.jalririx.launcher.quick.start;

import static org.junit.Assert.assertEquals;

import android.service.quicksettings.Tile;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class QuickStartTileServiceTest {
    @After
    public void tearDown() {
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void tileIsActiveOnlyWhileACarConnectionIsSet() {
        QuickStartTileService service = Robolectric.setupService(QuickStartTileService.class);
        service.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());

        ConnectTypeUtil.setConnectType("wifi_ap_galdera_connect");
        service.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, service.getQsTile().getState());
    }
}
