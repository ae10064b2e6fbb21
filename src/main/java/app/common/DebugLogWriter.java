package app.common;

import com.jalririx.common.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import debug.DebugUtil;

/**
 * Keeps debug dumps (instructions, alert lists ...) in a file per tag under the debug folder.
 */
public class DebugLogWriter {

    public static void write(String tag, String content, String extra) {
        File dir = new File(DebugUtil.DEBUG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.w("DebugLogWriter", "no debug folder for " + tag);
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, tag + ".log"), true)) {
            writer.write(System.currentTimeMillis() + " " + content + (extra == null ? "" : extra) + "\n");
        } catch (IOException e) {
            LogUtils.w("DebugLogWriter", "write " + tag + " failed: " + e);
        }
    }
}
