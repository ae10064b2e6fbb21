package com.miui.carlink.databus;

import com.miui.carlink.databus.p2cdatastructure.PhoneState;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * The last phone states sent to the car, with their time, for the log.
 */
public final class PhoneStateLogger {
    private static final int MAX = 5;
    private static final Deque<String> HISTORY = new ArrayDeque<>();

    private PhoneStateLogger() {
    }

    public static synchronized void update(PhoneState state) {
        if (HISTORY.size() == MAX) {
            HISTORY.removeFirst();
        }
        HISTORY.addLast(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + state);
    }

    public static synchronized String dump() {
        return "PhoneState history: " + String.join(" | ", HISTORY);
    }
}
