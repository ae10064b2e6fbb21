package net.fennora.carman.sdk;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DataServiceTest {
    @Test
    public void bindingOnTheMainThreadHandsOutTheBinder() {
        DataService service = Robolectric.buildService(DataService.class).create().get();
        assertNotNull(service.onBind(new Intent()));
    }
}
