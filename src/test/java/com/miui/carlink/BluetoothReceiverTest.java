package com.miui.carlink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;

import app.callbacks.DorreMexModel;
import carlink.db.DatabaseManager;
import device.DrivingModelBluetooth;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With "exit driving mode" on, the phone's driving-mode window closes when the Bluetooth of a car
 * saved for driving mode disconnects (the manifest receiver hears the ACL broadcast).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.jalririx.launcher.BehindExpiryApp.class)
public class BluetoothReceiverTest {
    private static final String CAR = "AA:BB:CC:DD:EE:01";

    @After
    public void tearDown() {
        DorreMexModel.driving_showing = false;
        DatabaseManager.instance = null;
    }

    @Test
    public void theSavedCarGoingAwayClosesTheShownDrivingMode() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        DatabaseManager.instance = null;
        DrivingModelBluetooth car = new DrivingModelBluetooth();
        car.setBtMacAddress(CAR);
        car.setBtName("Car");
        car.setNeedAutoDrivingModel(true);
        DatabaseManager.getInstance().insertDrivingModelBluetooth(car);
        SharedPreferenceUtils.putBoolean2(app, "key_driving_mode_closed", true);
        DorreMexModel.driving_showing = true;
        List<Object> closed = new ArrayList<>();
        LiveEventBus.get("action_driving_mode_closed").observeForever(closed::add);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("AA:BB:CC:DD:EE:02")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, closed.size());

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(CAR)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.size());
    }
}
