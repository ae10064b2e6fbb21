// Stand-in for the platform's miui.util.HardwareInfo (hidden MIUI API): total RAM read from /proc/meminfo.
package miui.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareInfo {

    /**
     * Total physical memory in bytes, or 0 when it cannot be read.
     */
    public static long getTotalPhysicalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.replaceAll("[^0-9]", "");
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return 0;
    }
}
