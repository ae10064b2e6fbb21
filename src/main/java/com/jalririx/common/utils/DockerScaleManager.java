/*
 * Keeps a scale value in memory, backed by the "pref_docker_scale" entry of the
 * "app_docker_config" preferences, and notifies registered listeners whenever it changes. getScale
 * loads the stored value lazily on first use. setScale and reset write through to storage, while
 * updateScale changes only the in-memory value.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DockerScaleManager {
    public static final List<ScaleListener> listeners = new ArrayList<>();
    /**
     * -1 marks a value not yet loaded; if nothing is stored, the load yields 0.
     */
    public static float scale = -1.0f;

    public static float getScale(Context context) {
        if (scale == -1.0f) {
            SharedPreferences prefs =
                    context.getApplicationContext()
                            .getSharedPreferences("app_docker_config", Context.MODE_PRIVATE);
            scale = prefs.getFloat("pref_docker_scale", 0.0f);
        }
        return scale;
    }

    /**
     * commit writes synchronously, so the value is stored before listeners hear of it.
     */
    public static void setScale(Context context, float newScale) {
        scale = newScale;
        context
                .getApplicationContext()
                .getSharedPreferences("app_docker_config", Context.MODE_PRIVATE)
                .edit()
                .putFloat("pref_docker_scale", newScale)
                .commit();
        notifyScaleChanged(newScale);
    }

    /**
     * Sets 0, the same value a load of the removed key would give, so getScale does not read
     * storage again.
     */
    public static void reset(Context context) {
        scale = 0.0f;
        context
                .getApplicationContext()
                .getSharedPreferences("app_docker_config", Context.MODE_PRIVATE)
                .edit()
                .remove("pref_docker_scale")
                .commit();
        notifyScaleChanged(0.0f);
    }

    public static void updateScale(float newScale) {
        scale = newScale;
        notifyScaleChanged(newScale);
    }

    // ---------- 监听器 ----------
    public interface ScaleListener {
        void onScaleChanged(float newScale);
    }

    public static void addListener(ScaleListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(ScaleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners run on the caller's thread while the list's lock is held.
     */
    public static void notifyScaleChanged(float newScale) {
        synchronized (listeners) {
            for (ScaleListener l : listeners) {
                if (null != l) {
                    l.onScaleChanged(newScale);
                }
            }
        }
    }
}
