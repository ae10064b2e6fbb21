package com.jalririx.launcher.quick.start;

import static org.junit.Assert.assertEquals;

import android.service.quicksettings.Tile;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class WiredTileServiceTest {
    @Before
    public void setUp() {
        ConnectTypeUtil.setConnectType("none");
    }

    @Test
    public void tileIsUnavailableWithoutUsbEnhanceSupportAndATapTogglesItWhileNotConnected() {
        WiredTileService service = Robolectric.setupService(WiredTileService.class);
        service.onStartListening();
        Tile tile = service.getQsTile();
        assertEquals(Tile.STATE_UNAVAILABLE, tile.getState());
        assertEquals(service.getString(R.string.usb_charge_title), tile.getLabel().toString());

        service.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        service.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
    }

    @Test
    public void aTapDoesNothingWhileACarIsConnected() {
        WiredTileService service = Robolectric.setupService(WiredTileService.class);
        service.onStartListening();
        ConnectTypeUtil.setConnectType("wifi_ap_galdera_connect");
        service.onClick();
        assertEquals(Tile.STATE_UNAVAILABLE, service.getQsTile().getState());
    }
}
