package com.jalririx.common.utils;

import com.jalririx.common.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Where the link's state dumps go: a file in the app's files folder, appended to on each dump.
 */
public final class DumpHelper {
    private static final String DUMP_FILE = "carlink_dump.txt";

    private DumpHelper() {
    }

    /** A writer to the dump file, or null when it cannot be opened. The caller closes it. */
    public static PrintWriter getDumpWriter() {
        try {
            File file = new File(BaseApplication.getAppContext().getFilesDir(), DUMP_FILE);
            return new PrintWriter(new FileWriter(file, true));
        } catch (IOException | RuntimeException e) {
            LogUtils.e("DumpHelper", "cannot open dump file: " + e);
            return null;
        }
    }
}
