/*
 * Watches the board temperature file in sysfs and maps each reading to a BlurHelper level.
 * Readings of 45000 or more (degrees Celsius times 1000, so 45 °C) send 1000, and lower readings
 * send 1001. start creates a FileObserver that reads the file once when it is built and again on
 * every MODIFY event, and stop tears it down. The watching flag makes repeated start or stop calls
 * do nothing until the state changes.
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

/**
 * Watches the board temperature sensor file and forwards thermal levels to {@link BlurHelper}.
 */
public class AppIconHelper {

    public static AppIconHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final AppIconHelper INSTANCE = new AppIconHelper();
    }

    public TemperatureObserver observer;

    public final AtomicBoolean watching = new AtomicBoolean(false);

    public AppIconHelper() {
    }

    public void stop() {
        if (watching.get()) {
            watching.set(false);

            // Dropping the observer lets a later start build a fresh one.
            observer.stopWatching();
            observer = null;
        }
    }
    public void start() {
        if (!watching.get()) {
            watching.set(true);

            observer = new TemperatureObserver();
            observer.startWatching();
        }
    }

    public static class TemperatureObserver extends FileObserver{

        private static final String TAG
                = "TemperatureMonitor";

        private static final String FILE_NAME = "/sys/class/thermal/thermal_message/board_sensor_temp";

        //摄氏度 * 1000
        public AtomicInteger lastTemperature = new AtomicInteger(0);
        public TemperatureObserver() {
            super(new File(FILE_NAME));
            // Reads once right away, so a level is published before the file ever changes.
            readTemperature();
        }

        /**
         * Joins all lines of the file and parses them as one integer. A missing file, an
         * unparsable value or an I/O error leaves lastTemperature and the published level
         * unchanged.
         */
        public final void readTemperature(){
            File file = new File(FILE_NAME);
            BufferedReader fileReader = null;
            try {
                if(file.exists()) {
                    StringBuilder sb = new StringBuilder();
                    fileReader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath())));
                    String line = fileReader.readLine();
                    while(line != null) {
                        sb.append(line);
                        line = fileReader.readLine();
                    }
                    int ret = -1;
                    try {
                        // Example: content "46500" parses to 46500, which is at least 45000, so
                        // level 1000 is sent; "44000" sends 1001.
                        ret = Integer.parseInt(sb.toString());
                    }
                    catch (NumberFormatException exception) {
                        // The finally block still runs on this return, so an open reader is
                        // closed.
                        return;
                    }
                    lastTemperature.set(ret);
                    LogUtils.debug("TemperatureMonitor", "onTemperatureChanged [" + ret + "]");
                    if (ret >= 45000) {
                        BlurHelper.getInstance().notifyLevel(1000);
                    } else {
                        BlurHelper.getInstance().notifyLevel(1001);
                    }
                    return;
                }
            } catch (Exception e) {
                LogUtils.error(TAG,"getBoardThermalTemp" + e);
            } finally {
                // The reader is null when the file is missing or its stream failed to open.
                if (null != fileReader) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        LogUtils.error(TAG,"getBoardThermalTemp" + e);
                    }
                }
            }
        }
        @Override
        public void onEvent(int event, String path) {
            // Only content modifications trigger a re-read; every other event type is ignored.
            switch (event) {
                case FileObserver.MODIFY:
                    readTemperature();
                    break;
                default:
                    break;
            }
        }
    }
}
