/*
 * Turns GPS fixes into rolling speed statistics for one listener. start and stop post their work
 * to a dedicated handler thread, and location callbacks are delivered on that thread's looper as
 * well. As a result, registration, removal, sampling and listener delivery run one at a time in
 * posted order. Each fix with positive speed goes into a SpeedWindow holding roughly the last 20
 * seconds of samples. A snapshot of minimum, maximum and mean speed and the time spans is then
 * posted to the listener. SpeedWindow synchronizes on itself around every access to its lists.
 */
package location.speed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class LocationSpeedHelper implements LocationListener {

    private static final String TAG = "LocationSpeedHelper";
    public final LocationManager locationManager;
    public final SpeedHandler handler;
    /**
     * Window length of 20 000 ms. Eviction compares against the newest fix time when adding and
     * against the wall clock when computing.
     */
    public final SpeedWindow speedWindow = new SpeedWindow(20 * 1000);
    /**
     * Keeps this listener from being registered twice. Only the first request that passes the
     * permission and provider checks registers, until stop resets the flag.
     */
    public volatile boolean requestStarted;
    public SpeedListener listener;
    public final Context context;
    /**
     * Counts every fix received, and only counts 0 to 9 are logged. stop does not reset it, and
     * after int overflow it turns negative, so the range check keeps logging off.
     */
    public int locationCount = 0;

    public LocationSpeedHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Posted tasks and location callbacks share this looper, so they never run concurrently
        // with each other.
        handler = new SpeedHandler(HandlerThreadManager.getLooper2("location-speed"));
    }

    public void setListener(SpeedListener listener) {
        this.listener = listener;
    }

    /**
     * Registration is deferred to the handler thread. The lock on this covers only the post
     * itself.
     */
    public void start() {
        synchronized (this) {
            handler.post(() -> {
                requestGpsUpdates();
            });
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    public void stop() {
        LogUtils.d(TAG, "close");
        // This is queued behind any pending start, so start followed by stop ends unregistered.
        // Resetting requestStarted lets a later start register again, and clearing the window also
        // empties the sample pool.
        handler.post(new Runnable() {
            @Override
            public void run() {
                locationManager.removeUpdates(LocationSpeedHelper.this);
                speedWindow.clear();
                requestStarted = false;
            }
        });
    }

    /**
     * Checks only that GPS is enabled. requestProviderUpdates repeats that check and adds the
     * permission check.
     */
    public final void requestGpsUpdates() {
        final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            LogUtils.d(TAG, "gps is closed");
            return;
        }
        requestProviderUpdates(LocationManager.GPS_PROVIDER);
    }

    public final void requestProviderUpdates(String providerName) {
        LogUtils.d(TAG, "requestUpdatesFromProvider start" + providerName +
              "mIstartedRequest:" + requestStarted);
        // The GPS provider needs precise location; with approximate only, nothing is registered,
        // so a later start can request again once precise location is granted.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
              != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "location permission denied");
            return;
        }
        if (!locationManager.isProviderEnabled(providerName)) {
            LogUtils.d(TAG, "isProviderEnabled false");
            return;
        }
        // The flag is set only after both checks pass, so a denied or disabled attempt leaves a
        // later start free to retry.
        if (!requestStarted) {
            requestStarted = true;
            // With a minimum interval of 1000 ms and 0 m distance, fixes arrive about once a
            // second even when the device has not moved. They are delivered on the handler's
            // looper.
            locationManager.requestLocationUpdates(providerName, 1000, 0,
                  this, handler.getLooper());
            LogUtils.d(TAG, "requestUpdatesFromProvider success end");
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (locationCount >= 0 && locationCount < 10) {
            LogUtils.d(TAG, "location ：time" + location.getTime() + " speed:" + location.getSpeed() + "mLocationCount:" + locationCount);
        }
        locationCount++;
        // Fixes with speed 0 are ignored, so every stored sample is positive and minSpeed ends up
        // positive whenever samples exist.
        if (location.getSpeed() > 0) {
            speedWindow.addLocation(location);
            // The snapshot is built in a separate task that runs after this callback returns.
            // listener is read only then, so a clearListener before it runs suppresses delivery.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        SpeedStats speed = SpeedWindow.getSnapshot(speedWindow);
                        listener.onSpeedChanged(speed);
                    }
                }
            });
        }
    }

    public interface SpeedListener {
        void onSpeedChanged(SpeedStats speed);
    }

    public static class SpeedHandler extends Handler {
        public SpeedHandler(@NonNull Looper looper) {
            super(looper);
        }
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        LocationListener.super.onStatusChanged(s, i, bundle);
    }

    /**
     * Batched fixes go to the interface default, which hands each one to the single-fix
     * onLocationChanged above.
     */
    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    /**
     * Result of one window snapshot, with speeds in m/s as Location reports them. continueTime is
     * the ms from the first to the last sample, maxSpeedContinueTime the ms from the first sample
     * to the peak, and speed the mean.
     */
    public static class SpeedStats {
        public long continueTime;
        public float maxSpeed;
        public float minSpeed;
        public float maxSpeedContinueTime;
        public float speed;

        public SpeedStats(long continueTime, float maxSpeed, float minSpeed,
              float maxSpeedContinueTime, float speed) {
            this.continueTime = continueTime;
            this.maxSpeed = maxSpeed;
            this.minSpeed = minSpeed;
            this.maxSpeedContinueTime = maxSpeedContinueTime;
            this.speed = speed;
        }

        public float getSpeed() {
            return speed;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Compares exact classes, so a subclass instance never equals a SpeedStats.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SpeedStats speedStats = (SpeedStats) o;
            // Float.compare makes NaN equal NaN and 0.0 differ from -0.0. This stays consistent
            // with the boxed Float hashing in Objects.hash.
            return continueTime == speedStats.continueTime &&
                  Float.compare(speedStats.maxSpeed, maxSpeed) == 0 &&
                  Float.compare(speedStats.minSpeed, minSpeed) == 0 &&
                  Float.compare(speedStats.maxSpeedContinueTime, maxSpeedContinueTime) == 0 &&
                  Float.compare(speedStats.speed, speed) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(continueTime, maxSpeed, minSpeed, maxSpeedContinueTime, speed);
        }

        @NonNull
        @Override
        public String toString() {
            return "Speed{" +
                  "mContinueTime=" + continueTime +
                  ", mMaxSpeed=" + maxSpeed +
                  ", mMinSpeed=" + minSpeed +
                  ", mMaxSpeedContinueTime=" + maxSpeedContinueTime +
                  ", mSpeed=" + speed +
                  '}';
        }
    }

    /**
     * Mutable speed and fix time in ms. The setters let SpeedWindow reuse instances instead of
     * allocating one per fix.
     */
    public static class SpeedSample {
        public float speed;
        public long time;

        public SpeedSample(float speed, long time) {
            this.speed = speed;
            this.time = time;
        }

        public float getSpeed() {
            return speed;
        }

        public long getTime() {
            return time;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    // Keeps the samples of the last timeoutMillis and reuses expired ones.
    public static class SpeedWindow {
        /**
         * Samples in arrival order. Eviction scans every element, so it does not depend on the
         * times being sorted.
         */
        public final LinkedList<SpeedSample> records = new LinkedList<>();
        /**
         * Pool of evicted samples, capped at 60 in recycleSample.
         */
        public final LinkedList<SpeedSample> recycledSamples = new LinkedList<>();
        public final long timeoutMillis;
        public SpeedSample lastSample;

        public SpeedWindow(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        public static SpeedStats getSnapshot(SpeedWindow sv) {
            return sv.computeSpeed();
        }

        /**
         * Takes the oldest pooled sample when one exists, otherwise allocates, then appends under
         * the lock.
         */
        public void addLocation(Location location) {
            final SpeedSample sample;
            synchronized (this) {
                if (recycledSamples.isEmpty()) {
                    // no recycled sample available, allocate a new one
                    sample = new SpeedSample(location.getSpeed(), location.getTime());
                } else {
                    sample = recycledSamples.remove(0);
                    sample.setSpeed(location.getSpeed());
                    sample.setTime(location.getTime());
                }
                lastSample = sample;
                records.add(sample);
            }
            // Evicts against the fix's own time, not the clock. With the 20 000 ms window, adding
            // a fix at 50 000 recycles samples stamped before 30 000.
            evictExpired(location.getTime());
        }

        /**
         * Called from evictExpired with the lock already held; the nested synchronized re-enters
         * the same monitor. Once the pool holds 60 samples, further ones are left for garbage
         * collection.
         */
        public final void recycleSample(SpeedSample sample) {
            synchronized (this) {
                // drop the reference to the latest sample once it is recycled
                if (sample == lastSample) {
                    lastSample = null;
                }
                final int maximumCapacity = 60;
                if (recycledSamples.size() < maximumCapacity) {
                    recycledSamples.add(sample);
                }
            }
        }

        public final SpeedStats computeSpeed() {
            // Evicts against the wall clock first. A window that got no fix for over 20 s is
            // therefore empty and reports all zeros.
            evictExpired(System.currentTimeMillis());

            synchronized (this) {
                float minSpeed = 0, maxSpeed = 0, speedSum = 0, maxSpeedContinueTime = 0;
                long lastTime = 0 , timeSum = 0;
                final int count = records.size();
                for (int i = 0; i < records.size(); i++) {
                     // lastTime latches to the first remaining sample's time and is never updated,
                     // so both spans below are measured from the oldest sample.
                     if (lastTime == 0L) {
                         lastTime = records.get(i).getTime();
                     }
                    SpeedSample curSample = records.get(i);
                    // Strict greater-than keeps the earliest of equal peaks, so the peak span
                    // points at the first time that speed was reached.
                    if (curSample.getSpeed() > maxSpeed) {
                        maxSpeed = curSample.getSpeed();
                        // Measured from the first sample, so this is zero or positive, e.g. first
                        // at 1000 ms, peak at 4000 ms gives 3000.
                        maxSpeedContinueTime = curSample.getTime() - lastTime;
                    }
                    // A minSpeed of 0 or less means not yet set, so the first sample always sets
                    // it. For example, speeds 3, 2, 5 give 2.
                    if (minSpeed <= 0 || minSpeed > curSample.getSpeed()) {
                        minSpeed = curSample.getSpeed();
                    }

                    speedSum += curSample.getSpeed();
                    // Offset of the latest sample from the first, e.g. times 0, 1000, 2000 give
                    // the 2000 ms span.
                    timeSum = (curSample.getTime() - lastTime);
                }
                // Mean over the remaining samples, e.g. 2, 4, 6 give 4. The guard returns 0 for an
                // empty window instead of dividing by a zero count.
                float speed = speedSum > 0 ? speedSum / count : 0;
                return new SpeedStats(timeSum, maxSpeed, minSpeed, maxSpeedContinueTime, speed);
            }
        }

        public void clear() {
            // Emptying the pool too means later fixes allocate fresh samples.
            synchronized (this) {
                recycledSamples.clear();
                records.clear();
                lastSample = null;
            }
        }

        /**
         * Removes in place and does not advance the index after a removal, because the next sample
         * shifts into the same slot. A sample survives while time + timeoutMillis >= now, so one
         * exactly 20 000 ms old is kept.
         */
        public final void evictExpired(long now) {
            synchronized (this) {
                int index = 0;
                while (index < records.size()) {
                    final SpeedSample sample = records.get(index);
                    if (sample.getTime() + timeoutMillis < now) {
                        recycleSample(records.remove(index));
                        continue;
                    }
                    index += 1;
                }
            }
        }
    }
}
