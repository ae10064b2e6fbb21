/*
 * Fetches weather once per request on a background thread and hands the result to a listener on
 * the main thread. A static map records the latest loader for each listener. A new load for the
 * same listener stops the previous loader, and cancel stops it as well. Stopping clears the
 * listener and the main-thread callbacks, so a result that arrives late is dropped. A loader also
 * stops itself an hour after it is created if no result has come.
 */
package com.jalririx.launcher.view.weather;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.view.weather.WeatherBean;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import app.display2.WeatherDataSource;

public final class WeatherLoader {
    /**
     * Holds listeners weakly as keys and loaders weakly as values, so neither a listener nor a
     * loader is kept alive by this map.
     */
    public static Map<WeatherView.WeatherListener, WeakReference<WeatherLoader>> loaders =
            new WeakHashMap();
    public WeatherView.WeatherListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public WeatherLoader(WeatherView.WeatherListener listener) {
        this.listener = listener;
        // Give up on delivering a result after an hour
        this.handler.postDelayed(this::stop, DateUtils.HOUR_IN_MILLIS);
    }

    public static void load(WeatherView.WeatherListener listener) {
        if (listener == null) {
            return;
        }
        WeatherLoader loader = new WeatherLoader(listener);
        // The new loader starts before the old one is stopped, and each loader checks only its own
        // listener field.
        loader.start();
        // Replace any loader still registered for this listener
        WeakReference<WeatherLoader> previousRef = loaders.put(listener,
                new WeakReference(loader));
        if (previousRef == null) {
            return;
        }
        WeatherLoader previous = previousRef.get();
        if (previous == null) {
            return;
        }
        previous.stop();
    }

    public static void cancel(WeatherView.WeatherListener listener) {
        if (listener == null) {
            return;
        }
        WeakReference<WeatherLoader> ref = loaders.remove(listener);
        if (ref == null) {
            return;
        }
        WeatherLoader loader = ref.get();
        if (loader == null) {
            return;
        }
        loader.stop();
    }

    private void fetchWeather() {
        WeatherBean weather = WeatherDataSource.getWeatherBean(BaseApplication.getAppContext());
        // Runs on the worker thread; the handler moves delivery to the main thread. If stop has
        // already run, deliver finds a null listener and does nothing.
        this.handler.post(() -> this.deliver(weather));
    }

    private void deliver(WeatherBean weather) {
        if (this.listener != null) {
            this.listener.onWeatherLoaded(weather);
        }
        // Stopping after delivery also removes the one-hour timeout.
        this.stop();
    }

    public void stop() {
        this.listener = null;
        // Clears both the pending timeout and any queued delivery.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        if (this.listener == null) {
            return;
        }
        // Each start opens a new thread so the data source call stays off the main thread.
        new Thread(this::fetchWeather).start();
    }
}
