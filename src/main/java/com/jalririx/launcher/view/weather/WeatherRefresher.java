/*
 * Runs one weather fetch per request. A background thread reads WeatherDataSource.getWeatherBean, posts the
 * result to the main looper, hands it to the listener once, and then releases itself. A static map
 * keeps each listener's latest refresher, so a new schedule or a cancelUpdates call releases the
 * older refresher and drops its result.
 */
package com.jalririx.launcher.view.weather;

import android.os.Handler;
import android.os.Looper;

import app.display2.WeatherDataSource;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.view.weather.WeatherBean;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class WeatherRefresher {
    private static final int RELOAD_INTERVAL_MS = 60 * 60 * 1000;
    /**
     * Keys are weak and refreshers are held through weak references, so the map alone keeps
     * neither reachable.
     */
    public static Map<WeatherView.WeatherListener, WeakReference<WeatherRefresher>> listeners =
            new WeakHashMap<>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public WeatherView.WeatherListener listener;

    public WeatherRefresher(WeatherView.WeatherListener listener) {
        this.listener = listener;
        // Drop the listener if no result has been delivered within an hour
        handler.postDelayed(this::release, RELOAD_INTERVAL_MS);
    }

    public static void cancelUpdates(WeatherView.WeatherListener listener) {
        if (listener == null) {
            return;
        }
        WeakReference<WeatherRefresher> ref = listeners.remove(listener);
        if (ref != null) {
            WeatherRefresher refresher = ref.get();
            if (refresher != null) {
                refresher.release();
            }
        }
    }

    public static void schedule(WeatherView.WeatherListener listener) {
        if (listener == null) {
            return;
        }
        WeatherRefresher refresher = new WeatherRefresher(listener);
        refresher.loadAsync();

        // The new refresher is registered before the old one is released; release only clears that
        // refresher's own listener and its own handler's posts.
        WeakReference<WeatherRefresher> ref = listeners.put(listener, new WeakReference<>(refresher));
        if (ref != null) {
            WeatherRefresher other = ref.get();
            if (other != null) {
                other.release();
            }
        }
    }

    private void notifyListener(WeatherBean weather) {
        if (listener != null) {
            listener.onWeatherLoaded(weather);
        }
        // Releasing after delivery also removes the one-hour timeout.
        release();
    }

    private void loadCachedWeather() {
        WeatherBean weather = WeatherDataSource.getWeatherBean(BaseApplication.getAppContext());
        handler.post(() -> notifyListener(weather));
    }

    /**
     * A result posted after this still runs, but notifyListener finds a null listener and delivers
     * nothing.
     */
    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAsync() {
        if (listener == null) {
            return;
        }

        new Thread(this::loadCachedWeather).start();
    }
}
