package com.miui.carlink.castfwk.autoconnect.galdera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class IxraTroInfoTest {
    @Test
    public void aParceledCarKeepsItsWifiSsid() {
        Parcel parcel = Parcel.obtain();
        new IxraTroInfo(4, "AA:BB:CC:DD:EE:FF", "Car", "CarAP").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IxraTroInfo received = IxraTroInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("CarAP", received.getWifiSsid());
    }
}
