/*
 * Watches a board temperature file in sysfs and turns each reading into a level sent through
 * ThermalStateDispatcher. BoardTemperatureMonitor is a process-wide singleton. Its startMonitoring
 * creates a SensorFileObserver and stopMonitoring tears it down, while the watching flag keeps a
 * second start from building another observer. The observer reads the file once when built and
 * again on each MODIFY event, and keeps the parsed number in lastTemperature. Readings of 45000 or
 * more send level 1000, and lower ones send 1001.
 */
package com.jalririx.common.device;

import android.os.FileObserver;

import com.jalririx.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BoardTemperatureMonitor {
    /**
     * True between startMonitoring and stopMonitoring, and sensorObserver is non-null only while
     * this is true.
     */
    public final AtomicBoolean watching = new AtomicBoolean(false);
    public SensorFileObserver sensorObserver;

    private BoardTemperatureMonitor() {}

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    public static final class SingletonHolder {
        public static final BoardTemperatureMonitor INSTANCE = new BoardTemperatureMonitor();
    }

    public static BoardTemperatureMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void stopMonitoring() {
        if (watching.get()) {
            watching.set(false);
            sensorObserver.stopWatching();
            // Dropping the reference lets the next startMonitoring build a fresh observer, which
            // reads the file again at once.
            sensorObserver = null;
        }
    }

    public void startMonitoring() {
        if (watching.get()) {
            return;
        }
        watching.set(true);
        sensorObserver = new SensorFileObserver();
        sensorObserver.startWatching();
    }

    public static class SensorFileObserver extends FileObserver {
        public AtomicInteger lastTemperature = new AtomicInteger(0);

        public SensorFileObserver() {
            super(new File("/sys/class/thermal/thermal_message/board_sensor_temp"));
            // Reading in the constructor dispatches a level right away instead of waiting for the
            // first change to the file.
            readBoardTemperature();
        }

        @Override
        public void onEvent(int event, String path) {
            // Other event kinds such as open or access are ignored; FileObserver calls this on its
            // own thread, so notifyLevel runs on that thread too.
            if (event == FileObserver.MODIFY) {
                readBoardTemperature();
            }
        }

        public final void readBoardTemperature() {
            BufferedReader bufferedReader = null;
            try {
                File f = new File("/sys/class/thermal/thermal_message/board_sensor_temp");
                if (f.exists()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    bufferedReader = new BufferedReader(new InputStreamReader(Files.newInputStream(f.toPath())));
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        stringBuilder.append(line);
                        line = bufferedReader.readLine();
                    }
                    // readLine strips line endings and the lines are joined with nothing between
                    // them, so a file holding "45000" plus a newline parses as 45000.
                    String temperature = stringBuilder.toString();
                    int curTemp;
                    try {
                        curTemp = Integer.parseInt(temperature);
                        lastTemperature.set(curTemp);
                    } catch (NumberFormatException exception) {
                        // Non-numeric content leaves lastTemperature unchanged and dispatches
                        // nothing, and the finally block still closes the reader.
                        return;
                    }
                    LogUtils.d("TemperatureMonitor", "onTemperatureChanged [" + curTemp + "]");
                    //温度或档位变化
                    if (curTemp >= 45000) {
                        ThermalStateDispatcher.getInstance().notifyLevel(1000);
                    } else {
                        ThermalStateDispatcher.getInstance().notifyLevel(1001);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError("TemperatureMonitor", "getBoardThermalTemp" + e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    LogUtils.logError("TemperatureMonitor", "getBoardThermalTemp" + e);
                }
            }
        }
    }
}
