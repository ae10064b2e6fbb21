/*
 * Runs one weather query per request on a background thread and hands the result back on the main
 * thread to a WeatherView.WeatherListener. A static registry ties each callback to its latest
 * fetcher, so fetchFor cancels an older fetch for the same callback and cancelFor cancels the
 * current one. Cancelling clears the callback and this fetcher's pending main-thread posts, so a
 * late result is dropped instead of delivered.
 */
package com.jalririx.launcher.view.weather;

import android.os.Handler;
import android.os.Looper;

import com.jalririx.common.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import app.display2.WeatherDataSource;
import com.jalririx.common.view.weather.WeatherBean;

public class WeatherFetcher {

    /**
     * Keys are held weakly and the values are weak references, so the map itself keeps neither
     * callbacks nor fetchers alive.
     */
    public static final Map<WeatherView.WeatherListener, WeakReference<WeatherFetcher>> activeFetchers = new WeakHashMap<>();

    public WeatherView.WeatherListener callback;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public WeatherFetcher (WeatherView.WeatherListener callback) {
        this.callback = callback;
        // If no result has been delivered within an hour, the fetcher cancels itself.
        this.handler.postDelayed(this::cancel, 60 * 60 * 1000L);
    }

    private void deliverResult(WeatherBean weatherInfo) {
        if (callback != null) {
            callback.onWeatherLoaded(weatherInfo);
        }
        // Cancelling after delivery also removes the pending one-hour timeout.
        this.cancel();
    }

    private void loadWeather() {
        WeatherBean weatherInfo = WeatherDataSource.getWeatherBean(BaseApplication.getAppContext());
        // Posted to the main looper so the callback runs on the UI thread.
        handler.post(() -> deliverResult(weatherInfo));
    }

    public void cancel() {
        callback = null;
        // Clears only posts made on this fetcher's own handler, including the timeout and any
        // queued result; the background thread is not stopped.
        handler.removeCallbacksAndMessages(null);
    }

    public void startLoading() {
        if (callback == null) {
            return;
        }
        new Thread(this::loadWeather).start();
    }

    public static void cancelFor(WeatherView.WeatherListener callback) {
        if (callback == null) {
            return;
        }
        WeakReference<WeatherFetcher> fetcherRef = activeFetchers.remove(callback);
        if (fetcherRef == null) {
            return;
        }

        WeatherFetcher fetcher = fetcherRef.get();

        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    public static void fetchFor(WeatherView.WeatherListener callback) {
        if (callback == null) {
            return;
        }

        WeatherFetcher fetcher = new WeatherFetcher(callback);
        fetcher.startLoading();

        // The new fetcher is registered after it starts, and the one it displaces is cancelled so
        // that only the latest query reports.
        WeakReference<WeatherFetcher> oldRef = activeFetchers.put(callback, new WeakReference<>(fetcher));

        if (oldRef == null) {
            return;
        }

        WeatherFetcher oldFetcher = oldRef.get();

        if (oldFetcher != null) {
            oldFetcher.cancel();
        }
    }

}
