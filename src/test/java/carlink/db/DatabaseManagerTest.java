package carlink.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import app.galdera.GalderaProxy;

import com.jalririx.common.BaseApplication;
import com.xiaomi.ucar.galdera.GalderaConnService;

import device.CarLinkDeviceEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The known-car registry: a car that connects through the projection app is stored as casting with
 * auto-connect on; the auto-connect check reads it back, and a forgotten car is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class DatabaseManagerTest {

    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
    }

    @Test
    public void connectedCarIsRegisteredAndCanBeForgotten() {
        GalderaProxy.getInstance().setDisplayName("Test car");
        GalderaProxy.getInstance().setCurrentDeviceId("car-01");
        GalderaConnService service = Robolectric.buildService(GalderaConnService.class).create().get();

        service.registerDevice();

        DatabaseManager db = DatabaseManager.getInstance();
        CarLinkDeviceEntity car = db.queryCarlinkDevice("car-01");
        assertNotNull(car);
        assertEquals("Test car", car.getDeviceName());
        assertTrue(car.isAutoConnect());
        assertEquals(1, car.getCastingState());
        assertTrue(db.containsDevice("car-01"));

        db.updateCarlinkDeviceAutoConnect("car-01", false);
        assertFalse(db.queryCarlinkDevice("car-01").isAutoConnect());

        db.deleteCarlinkDevice("car-01");
        assertNull(db.queryCarlinkDevice("car-01"));
        assertFalse(db.containsDevice("car-01"));
    }

    @Test
    public void aCarKnownOnlyByItsNameIsNoLongerCastingOnceTheServiceStops() {
        GalderaProxy.getInstance().setDisplayName("Named car");
        GalderaProxy.getInstance().setCurrentDeviceId("");
        ServiceController<GalderaConnService> service = Robolectric.buildService(GalderaConnService.class).create();
        service.get().registerDevice();
        assertEquals(1, DatabaseManager.getInstance().queryCarlinkDevice("Named car").getCastingState());

        service.destroy();

        assertEquals(0, DatabaseManager.getInstance().queryCarlinkDevice("Named car").getCastingState());
    }

    @Test
    public void emptyDeviceIdFindsNothing() {
        assertNull(DatabaseManager.getInstance().queryCarlinkDevice(""));
    }
}
