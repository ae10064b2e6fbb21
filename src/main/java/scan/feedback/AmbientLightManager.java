/*
 * Turns the camera torch on and off from ambient light readings. start registers this object with
 * the default light sensor, onSensorChanged compares each reading with two lux thresholds, and
 * setTorch posts the change to cameraManager through the handler. Readings between 45 and 450 lux
 * leave the torch unchanged, so readings that hover near one value do not make it flicker.
 * lightSensor is non-null only while the listener is registered, which is what stop checks.
 */
package scan.feedback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.CameraSettings;

public final class AmbientLightManager implements SensorEventListener {
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    public Context context;
    public CameraManager cameraManager;
    public Sensor lightSensor;
    public CameraSettings cameraSettings;
    public Handler handler;

    public AmbientLightManager(Context context, CameraManager cameraManager, CameraSettings cameraSettings) {
        this.context = context;
        this.cameraManager = cameraManager;
        this.cameraSettings = cameraSettings;
        // The no-argument Handler uses the looper of the constructing thread, so every torch
        // change runs there in posting order.
        handler = new Handler();
    }

    private void applyTorch(boolean on) {
        cameraManager.setTorch(on);
    }

    public final void setTorch(final boolean on) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                applyTorch(on);
            }
        });
    }

    public void start() {
        // Registration happens only when cameraSettings.d() returns true.
        if (cameraSettings.d()) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (lightSensor != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            // Clearing the field makes a second stop a no-op and lets start register again.
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For example, 30 lux turns the torch on, 200 lux changes nothing and 600 lux turns it
        // off.
        float ambientLightLux = event.values[0];
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                setTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
