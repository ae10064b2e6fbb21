// Stand-in for the partner head unit SDK's storage helper (net.fennora.carman.utils): the folder the
// SDK's log files go to, "log" under the app's files.
package net.fennora.carman.utils;

import java.io.File;

import net.fennora.carman.common.base.MainApplication;

public final class FileStorageManager {
    private FileStorageManager() {
    }

    public static File getLogDir() {
        File dir = new File(MainApplication.getInstance().getFilesDir(), "log");
        dir.mkdirs();
        return dir;
    }
}
