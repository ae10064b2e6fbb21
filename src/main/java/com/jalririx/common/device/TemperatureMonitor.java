/*
 * Watches a board temperature file and turns each reading into a thermal level for
 * ThermalDispatcher. start creates a BoardTempObserver, which reads the file once when built and
 * again on every modify event, and stop tears it down. The watching flag makes repeated start or
 * stop calls do nothing.
 */
package com.jalririx.common.device;

import android.os.FileObserver;

import com.jalririx.common.utils.LogUtil;
import com.jalririx.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听主板温度传感器文件，并分发温度等级
 */
public class TemperatureMonitor {
    public BoardTempObserver observer;
    public final AtomicBoolean watching = new AtomicBoolean(false);

    public static TemperatureMonitor getInstance() {
        return TemperatureMonitor.InstanceHolder.instance;
    }

    public TemperatureMonitor() {
    }

    public void stop() {
        if (this.watching.get()) {
            this.watching.set(false);
            // Events are stopped before the reference is dropped, so a later start builds a fresh
            // observer.
            this.observer.stopWatching();
            this.observer = null;
        }
    }

    public void start() {

        if (!this.watching.get()) {
            this.watching.set(true);
            // The constructor has already read the file and sent a level, so the listener learns
            // the current state before any modify event.
            this.observer = new TemperatureMonitor.BoardTempObserver();
            this.observer.startWatching();
        }
    }

    public static final class InstanceHolder {
        public static final TemperatureMonitor instance = new TemperatureMonitor();
    }

    public static class BoardTempObserver extends FileObserver {
        /**
         * Last parsed reading; it stays 0 until a parse succeeds and is left unchanged when
         * parsing fails.
         */
        public AtomicInteger lastTemperature = new AtomicInteger(0);

        public BoardTempObserver() {
            super(new File("/sys/class/thermal/thermal_message/board_sensor_temp"));
            this.readTemperature();
        }

        public final void readTemperature() {
            File f = new File("/sys/class/thermal/thermal_message/board_sensor_temp");
            BufferedReader reader = null;

            try {
                if (f.exists()) {
                    StringBuilder sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(Files.newInputStream(f.toPath())));

                    String line;
                    // Lines are joined with no separator, so the file must hold one bare integer
                    // such as "46000" to parse.
                    for (line = reader.readLine(); line != null; line = reader.readLine()) {
                        sb.append(line);
                    }

                    int temp;
                    try {
                        // Content that is not an integer returns early with no update and no
                        // dispatch; the finally block still closes the reader.
                        temp = Integer.parseInt(sb.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    this.lastTemperature.set(temp);
                    LogUtil.debug("TemperatureMonitor", "onTemperatureChanged [" + temp + "]");
                    // For example, "46000" sends 1000 and "44999" sends 1001; exactly 45000 takes
                    // the 1000 branch.
                    if (temp >= 45000) {
                        ThermalDispatcher.getInstance().notifyLevel(1000);
                    } else {
                        ThermalDispatcher.getInstance().notifyLevel(1001);
                    }
                }
            } catch (Exception e) {
                // An I/O failure is logged and swallowed, and no level is sent.
                LogUtils.warning("TemperatureMonitor", "getBoardThermalTemp" + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        LogUtils.warning("TemperatureMonitor", "getBoardThermalTemp" + closeError);
                    }
                }

            }

        }

        @Override
        public void onEvent(int event, String path) {
            // 2 即 FileObserver.MODIFY
            if (event == 2) {
                // FileObserver delivers this on its own thread, so the reread and the dispatch
                // happen off the main thread; other event kinds are ignored.
                this.readTemperature();
            }

        }
    }
}
